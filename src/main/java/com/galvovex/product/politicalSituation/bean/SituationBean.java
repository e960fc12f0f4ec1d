/*
 * Read-only holder of an id, a title and a list of nested SituationItem entries, each with its own
 * id and title; both classes expose only getters and assign no field themselves.
 */
package com.galvovex.product.politicalSituation.bean;

import java.util.ArrayList;

public class SituationBean {
    private int id;
    private String title;
    private ArrayList<SituationItem> items;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<SituationItem> getItems() {
        return items;
    }


    public static class  SituationItem{
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
