/*
 * Stand-in for the news server (not the real one): the endpoints. Each answer is computed from
 * NewsData and what earlier requests posted; URLs in answers point back at this server, taken from
 * the request's Host header.
 */
package com.galvovex.product.stub;

import com.galvovex.product.stub.NewsData.Article;
import com.galvovex.product.stub.NewsData.Column;
import com.galvovex.product.stub.NewsServer.Bytes;
import com.galvovex.product.stub.NewsServer.HttpError;
import com.galvovex.product.stub.NewsServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.galvovex.product.stub.NewsServer.m;

final class Handlers {

    interface Endpoint {
        Object handle(Req r) throws Exception;
    }

    private final NewsData d;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();

    Handlers(NewsData data) {
        this.d = data;
        routes.put("getConfig", this::config);
        routes.put("getColumns", this::columns);
        routes.put("getArticles", this::articles);
        routes.put("getArticleContent", this::articleContent);
        routes.put("event", this::event);
        routes.put("amuc/api/event/event1", this::taskEvent);
        routes.put("amuc/api/column/getColsId", this::colsId);
        routes.put("praise", r -> m("success", String.valueOf(event(r))));
        routes.put("commentEvent", this::commentEvent);
        routes.put("getPaperArticle", this::paperArticle);
        routes.put("qaDetail", this::qaDetail);
        routes.put("discussCount", this::discussCount);
        routes.put("discussHot", this::discussHot);
        routes.put("discussView", r -> discussPage(r, false));
        routes.put("discussViewFlat", r -> discussPage(r, true));
        routes.put("discussReply", this::discussReply);
        routes.put("discuss", this::discuss);
        routes.put("report", this::reportDiscuss);
        routes.put("getUserColumns", this::userColumns);
        routes.put("getSubColumns", this::subColumns);
        routes.put("upload", this::upload);
        routes.put("fav", r -> favourite(r, true));
        routes.put("favCancel", r -> favourite(r, false));
        routes.put("hasFav", this::hasFav);
        routes.put("isAttention", this::isAttention);
        routes.put("myAuthor", r -> follow(r, true));
        routes.put("myAuthorCancel", r -> follow(r, false));
        routes.put("counts", this::counts);
        routes.put("liveView", this::liveView);
        routes.put("liveComing", this::liveComing);
        routes.put("redDot", this::redDot);
        routes.put("moduleView", this::moduleView);
        routes.put("recommendList", r -> recommend(r, false));
        routes.put("historyRecList", r -> recommend(r, true));
        routes.put("topicSub", r -> subscribe(r, true));
        routes.put("topicSubCancel", r -> subscribe(r, false));
        routes.put("tipoff", this::tipoff);
        routes.put("MobileApp", this::update);
        routes.put("searchArticles", this::search);
        routes.put("activityList", this::activityList);
        routes.put("activityDetail", this::activityDetail);
        routes.put("activityJoin", this::activityJoin);
        routes.put("askGovList", r -> questionList(r, r.optInt("groupId", 0) > 0 ? r.optInt("groupId", 0) : 3));
        routes.put("askGovSubmit", r -> questionSubmit(r, r.optInt("groupId", 0) > 0 ? r.optInt("groupId", 0) : 3));
        routes.put("questionList", r -> questionList(r, 18));
        routes.put("questionSubmit", r -> questionSubmit(r, 18));
        routes.put("getColumnInfo", this::columnInfo);
        routes.put("getCats", this::cats);
        routes.put("getInteractions", this::interactions);
        routes.put("interactionSubmit", r -> questionSubmit(r, r.reqInt("columnId")));
        routes.put("getLocalPolitical", this::localPolitical);
        routes.put("getPapers", this::papers);
        routes.put("getPaperLayouts", this::paperLayouts);
        new MemberHandlers(d, this).register(routes);
    }

    Object handle(Req r) throws Exception {
        Endpoint e = routes.get(r.path);
        if (e != null) {
            return e.handle(r);
        }
        if (r.path.startsWith("img/")) {
            // any name is an image; ".0" (grid) and ".2" (gallery) variants are bigger
            int scale = r.path.endsWith(".2") ? 3 : r.path.endsWith(".0") ? 2 : 1;
            return new Bytes("image/png", Media.png(r.path.replaceAll("\\.[02]$", ""), 16 * scale, 12 * scale));
        }
        if (r.path.startsWith("template/") && r.path.endsWith(".zip")) {
            String name = r.path.substring("template/".length());
            if (!name.equals(templateName())) {
                throw new HttpError(404, "no template " + name);
            }
            return new Bytes("application/zip", Media.templateZip(d.templateVersion));
        }
        if (r.path.startsWith("web/") || r.path.startsWith("share/") || r.path.endsWith(".html")) {
            String title = r.path.substring(r.path.lastIndexOf('/') + 1);
            return new Bytes("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        if (r.path.startsWith("apk/")) {
            String v = r.path.replaceAll("^apk/app-(.*)\\.apk$", "$1");
            if (!v.equals(d.latestVersion)) {
                throw new HttpError(404, "no apk " + r.path);
            }
            return new Bytes("application/vnd.android.package-archive", apk(v));
        }
        if (r.path.startsWith("media/")) {
            // media files are named, not real streams: a few bytes of the right type
            String type = r.path.endsWith(".mp4") ? "video/mp4" : r.path.endsWith(".pdf") ? "application/pdf"
                    : r.path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/octet-stream";
            return new Bytes(type, ("stand-in " + r.path).getBytes(StandardCharsets.UTF_8));
        }
        if (r.path.startsWith("upload/")) {
            byte[] b;
            synchronized (d) {
                b = d.uploads.get(r.path.substring("upload/".length()));
            }
            if (b == null) {
                throw new HttpError(404, "no upload " + r.path);
            }
            return new Bytes(r.path.endsWith(".png") ? "image/png" : "application/octet-stream", b);
        }
        throw new HttpError(404, "no endpoint " + r.path);
    }

    private String templateName() {
        return "template_v" + d.templateVersion + ".zip";
    }

    // ---- start: config, columns ----------------------------------------------------------------

    /** getConfig?appID= : the app settings; every base URL points back at this server. */
    private Object config(Req r) {
        if (!NewsData.APP_ID.equals(r.req("appID"))) {
            throw new HttpError(404, "unknown app " + r.p.get("appID"));
        }
        String b = r.base;
        Article ad = d.columnArticles(11).get(1);
        synchronized (d) {
            return m("siteID", NewsData.SITE_ID,
                    "version", "1",
                    "columnVersion", String.valueOf(d.columnVersion),
                    "activityUrl", b + "web/activity/",
                    "ssoUrl", b + "sso",
                    "rootUrl", b,
                    "amucUrl", b + "amuc/api/",
                    "template", b + "template/" + templateName(),
                    "weatherUrl", b + "img/weather/",
                    "articleShare", b + "share/article",
                    "specialShare", b + "share/special",
                    "liveShare", b + "share/live",
                    "activityShare", b + "share/activity",
                    "subjectShare", b + "share/subject/",
                    "qaShare", b + "share/qa/",
                    "picShare", b + "share/pic",
                    "videoShare", b + "share/video",
                    "baoliaoGroupId", "1",
                    "paikeGroupId", "2",
                    "phoneNo", "010-00000000",
                    "paperPeriods", d.paperPeriods,
                    "canRead", "1",
                    "siteConfig", "",
                    "pageType", d.splashType,
                    "pageTime", d.splashTime,
                    "pageUrl", b + "web/splash.html",
                    "picUrlBig", b + "img/splash_big.png",
                    "picUrlMiddle", b + "img/splash_middle.png",
                    "picSmall", b + "img/splash_small.png",
                    "article", m("fileId", ad.id, "articleType", ad.type, "title", ad.title,
                            "contentUrl", contentUrl(b, ad)),
                    "discuss", m("auditType", "0", "showAnonymous", true, "showPic", true,
                            "defaultName", "网友", "defaultIcon", b + "img/default_user.png"),
                    "app", m("specialArticleCount", 3));
        }
    }

    /** getColumns?siteId=&parentColumnId=&version=&columnType= : {"columns":[...]} children of a column. */
    private Object columns(Req r) {
        r.site();
        int parent = r.reqInt("parentColumnId");
        if (parent != 0 && d.columnById(parent) == null) {
            throw new HttpError(404, "no column " + parent);
        }
        List<Object> out = new ArrayList<>();
        List<Column> children = d.children(parent);
        for (int i = 0; i < children.size(); i++) {
            out.add(column(r.base, children.get(i), i));
        }
        synchronized (d) {
            return m("columns", out, "version", d.columnVersion);
        }
    }

    /** getUserColumns?site=&userId= : the columns the user subscribed, as {"columns":[...]}. */
    private Object userColumns(Req r) {
        String user = r.req("userId");
        List<Object> out = new ArrayList<>();
        List<Integer> ids;
        synchronized (d) {
            Set<Integer> s = d.subscriptions.get(user);
            ids = s == null ? new ArrayList<>() : new ArrayList<>(s);
        }
        for (Integer id : ids) {
            out.add(column(r.base, d.columnById(id), out.size()));
        }
        return m("columns", out);
    }

    /**
     * getSubColumns?siteID=&columnId=&userID=&deviceID= : the children of columnId that the user
     * (or, signed out, the device) subscribed with topicSub, as {"columns":[...]}.
     */
    private Object subColumns(Req r) {
        r.site();
        int parent = r.reqInt("columnId");
        if (d.columnById(parent) == null) {
            throw new HttpError(404, "no column " + parent);
        }
        String who = subscriber(r);
        List<Object> out = new ArrayList<>();
        for (Column c : d.children(parent)) {
            boolean subscribed;
            synchronized (d) {
                Set<Integer> s = d.subscriptions.get(who);
                subscribed = s != null && s.contains(c.id);
            }
            if (subscribed) {
                out.add(column(r.base, c, out.size()));
            }
        }
        return m("columns", out);
    }

    /** The subscriber a request names: userID, or the device when signed out (userID empty, 0, -1). */
    private static String subscriber(Req r) {
        String who = r.opt("userID", "");
        if (who.isEmpty() || who.equals("-1") || who.equals("0")) {
            who = r.opt("deviceID", r.opt("deviceId", r.opt("userOtherID", "")));
        }
        if (who.isEmpty()) {
            throw new HttpError(400, "missing parameter userID or deviceID");
        }
        return who;
    }

    Map<String, Object> column(String b, Column c, int order) {
        StringBuilder node = new StringBuilder(c.name);
        for (Column p = d.columnById(c.parentId); p != null; p = d.columnById(p.parentId)) {
            node.insert(0, p.name + "->");
        }
        int subscribers;
        synchronized (d) {
            subscribers = 0;
            for (Set<Integer> s : d.subscriptions.values()) {
                subscribers += s.contains(c.id) ? 1 : 0;
            }
        }
        String link = c.linkUrl.isEmpty() || c.linkUrl.startsWith("http") ? c.linkUrl : b + c.linkUrl;
        return m("columnId", c.id, "columnName", c.name, "columnType", c.type, "columnStyle", c.style,
                "phoneIcon", b + "img/col" + c.id + ".png", "padIcon", b + "img/col" + c.id + "_pad.png",
                "linkUrl", link, "description", c.name + "栏目", "columnVersion", d.columnVersion,
                "orderId", order, "topCount", c.topCount, "columnValue", "", "showcolumn", true,
                "rssCount", subscribers, "artCount", d.columnArticles(c.id).size(),
                "appFixed", order < 2 ? 1 : 0, "appShow", c.appShow ? 1 : 0, "fullNodeName", node.toString(), "keyword", c.name);
    }

    /** getColumnInfo?columnId= : one column (columnName, description, padIcon, ...). */
    private Object columnInfo(Req r) {
        int id = r.reqInt("columnId");
        Column c = d.columnById(id);
        if (c == null) {
            throw new HttpError(404, "no column " + id);
        }
        return column(r.base, c, 0);
    }

    /** getCats?siteID=&type= : the categories of a kind (QA: the question and ask-gov columns). */
    private Object cats(Req r) {
        r.site();
        String type = r.req("type");
        List<Object> out = new ArrayList<>();
        if ("QA".equals(type)) {
            for (int id : new int[]{18, 3}) {
                out.add(m("catID", id, "catName", d.columnById(id).name));
            }
        }
        return out;
    }

    /**
     * getInteractions?siteID=&columnId=&count=&lastFileId= : the readers' posts of an interaction
     * column (approved ones), newest first, after lastFileId; a bare JSON array.
     */
    private Object interactions(Req r) {
        r.site();
        int columnId = r.reqInt("columnId");
        if (d.columnById(columnId) == null) {
            throw new HttpError(404, "no column " + columnId);
        }
        int last = r.optInt("lastFileId", 0);
        List<Object> out = new ArrayList<>();
        synchronized (d) {
            List<NewsData.Question> all = new ArrayList<>();
            for (NewsData.Question q : d.questions) {
                if (q.columnId == columnId && "审批通过".equals(q.status) && (last <= 0 || q.id < last)) {
                    all.add(q);
                }
            }
            all.sort((x, y) -> y.id - x.id);
            for (NewsData.Question q : NewsServer.page(all, 0, r.optInt("count", 20))) {
                out.add(m("fileId", q.id, "title", q.title, "content", q.content, "userName", q.userName,
                        "publishtime", NewsData.time(q.time), "picUrl", r.base + "img/post" + q.id + ".png"));
            }
        }
        return out;
    }

    // ---- article lists ---------------------------------------------------------------------------

    /**
     * getArticles?columnId=&version=&lastFileId=&count=&rowNumber=&adv= : a page of a column's
     * articles, newest first (tops first), after the one with id lastFileId (0 = from the top; then
     * a page index "page" or the rowNumber already shown). Adverts come with the first page when adv=1.
     */
    private Object articles(Req r) {
        r.site();
        int columnId = r.reqInt("columnId");
        if (d.columnById(columnId) == null) {
            throw new HttpError(404, "no column " + columnId);
        }
        int lastFileId = r.optInt("lastFileId", 0);
        int count = r.optInt("count", 20);
        int page = r.optInt("page", 0);
        List<Article> all = d.columnArticles(columnId);
        int start = page > 0 ? page * count : r.optInt("rowNumber", 0);
        if (lastFileId > 0) {
            start = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).id == lastFileId) {
                    start = i + 1;
                }
            }
        }
        List<Object> list = new ArrayList<>();
        List<Object> docs = new ArrayList<>();
        for (Article a : NewsServer.page(all, start, count)) {
            list.add(article(r.base, a, list.size()));
            docs.add(a.id);
        }
        List<Object> adv = new ArrayList<>();
        if ("1".equals(r.p.get("adv")) && start == 0) {
            for (Article a : d.adverts(columnId)) {
                Map<String, Object> item = article(r.base, a, a.adOrder);
                item.put("type", a.adType);
                item.put("adOrder", a.adOrder);
                item.put("imgUrl", r.base + "img/ad" + a.id + ".png");
                adv.add(item);
            }
        }
        List<Object> modules = new ArrayList<>();
        synchronized (d) {
            for (NewsData.Module mod : d.modules) {
                if (mod.listColumnId == columnId && start == 0) {
                    Column c = d.columnById(mod.column);
                    modules.add(m("moduleID", c.id, "type", mod.type, "name", c.name, "subIDs", mod.subIDs, "showMore", 1,
                            "targetColumn", m("id", c.id, "style", Integer.parseInt(c.style), "icon", "")));
                }
            }
        }
        return m("list", list, "num", String.valueOf(all.size()), "docList", docs,
                "hasMore", start + count < all.size(), "adv", adv, "modules", modules);
    }

    Map<String, Object> article(String b, Article a, int position) {
        Map<String, Object> o = m("fileId", a.id, "title", a.title, "articleType", a.type, "colID", a.columnId,
                "version", "1", "publishtime", NewsData.time(a.time), "source", a.source,
                "attAbstract", a.title + "摘要", "subtitle", "", "tag", a.tag, "mark", a.top ? "置顶" : "",
                "isTop", a.top ? "1" : "0", "bigPic", a.id % 5 == 0 ? "1" : "0", "position", position,
                "countClick", a.clicks, "countPraise", d.praiseCount(a.id), "countDiscuss", d.commentCount(a.id, 0),
                "picSmall", b + "img/a" + a.id + "_s.png", "picMiddle", b + "img/a" + a.id + "_m.png",
                "picBig", b + "img/a" + a.id + "_b.png", "picCount", a.type == NewsData.GALLERY ? 3 : 1,
                "contentUrl", contentUrl(b, a),
                "shareUrl", b + "share/article/" + a.id, "extproperty", "", "multimediaLink", "",
                "linkID", a.linkId, "url", a.url.isEmpty() || a.url.startsWith("http") ? a.url : b + a.url);
        if (a.type == NewsData.GALLERY) {
            for (int i = 0; i < 3; i++) {
                o.put("pic" + i, b + "img/a" + a.id + "_" + i + ".png");
            }
        }
        if (a.type == NewsData.VIDEO) {
            o.put("videoUrl", b + "media/v" + a.id + ".mp4");
            o.put("duration", "01:30");
        }
        return o;
    }

    /** Where the app opens an article: a link article's own page, any other its content. */
    private static String contentUrl(String b, Article a) {
        return a.type != NewsData.LINK ? b + "getArticleContent?articleId=" + a.id : a.url.startsWith("http") ? a.url : b + a.url;
    }

    // ---- article detail ----------------------------------------------------------------------

    /** getArticleContent?articleId= : the article the detail template shows; each read counts a click. */
    private Object articleContent(Req r) {
        int id = r.reqInt("articleId");
        Article a = d.articleById(id);
        if (a == null) {
            throw new HttpError(404, "no article " + id);
        }
        String b = r.base;
        int clicks;
        synchronized (d) {
            clicks = ++a.clicks;
        }
        List<Object> images = new ArrayList<>();
        List<Object> pics = new ArrayList<>();
        int n = a.type == NewsData.GALLERY ? 3 : 1;
        for (int i = 0; i < n; i++) {
            pics.add(m("imageUrl", b + "img/a" + a.id + "_" + i + ".png", "summary", a.title + "图" + (i + 1),
                    "picType", 0, "title", a.title, "ref", "<!--IMAGEARRAY#" + i + "-->", "fileAbstract", ""));
        }
        images.add(m("imageGroupType", a.type == NewsData.GALLERY ? 1 : 0, "ref", "<!--IMAGEARRAYS#0-->", "imagearray", pics));
        List<Object> videos = new ArrayList<>();
        if (a.type == NewsData.VIDEO) {
            videos.add(m("imageGroupType", 0, "ref", "<!--VIDEOARRAYS#0-->", "videoarray",
                    java.util.Collections.singletonList(m("videoUrl", b + "media/v" + a.id + ".mp4",
                            "summary", a.title, "picType", 0, "title", a.title, "ref", "<!--VIDEO#0-->",
                            "fileAbstract", ""))));
        }
        List<Object> related = new ArrayList<>(); // the (up to 3) articles listed after it in its column
        List<Article> listed = d.columnArticles(a.columnId);
        for (Article o : listed.subList(listed.indexOf(a) + 1, listed.size())) {
            if (related.size() < 3) {
                related.add(m("relId", o.id, "title", o.title, "relUrl", contentUrl(b, o), "contentUrl", contentUrl(b, o),
                        "articleType", o.type,
                        "sourceID", o.columnId, "publishtime", NewsData.time(o.time), "source", o.source,
                        "picS", b + "img/a" + o.id + "_s.png", "picM", b + "img/a" + o.id + "_m.png",
                        "picB", b + "img/a" + o.id + "_b.png", "vTime", "01:30"));
            }
        }
        return m("fileId", String.valueOf(a.id), "title", a.title, "subtitle", "", "introtitle", "",
                "content", "<p>" + a.title + "的正文。</p><!--IMAGEARRAYS#0-->",
                "publishtime", NewsData.time(a.time), "countClick", clicks, "attAbstract", a.title + "摘要",
                "shareUrl", b + "share/article/" + a.id, "discussClosed", 0, "closeComment", 0,
                "articleType", a.type, "version", "1", "editor", "编辑", "source", a.source,
                "expiryDate", "", "category", "", "extproperty", "", "artiposition", "",
                "greatCount", d.praiseCount(a.id), "commentCount", d.commentCount(a.id, 0),
                "shareCount", 0, "shareReadCount", 0, "wantCount", 0, "haveBeenCount", 0,
                "author", m("id", 7, "name", "示例记者", "duty", "记者", "description", "示例记者简介",
                        "url", b + "img/author7.png"),
                "audios", a.audio ? java.util.Collections.singletonList(m("title", a.title, "audioUrl", b + "media/a" + a.id + ".mp3"))
                        : new ArrayList<>(), "advs", a.advUrl.isEmpty() ? new ArrayList<>()
                        : java.util.Collections.singletonList(m("title", "广告", "url", b + a.advUrl)),
                "images", images, "videos", videos, "related", related);
    }

    // ---- events: praise, tasks -----------------------------------------------------------------

    /**
     * POST event (id, type 0 article / 1 comment, eventType 1, userID, userOtherID, siteID): a
     * praise; "true" when counted, "false" when the same user praised it already. Unknown id: 404.
     */
    private Object event(Req r) {
        r.post();
        r.site();
        int id = r.reqInt("id");
        int type = r.reqInt("type");
        r.req("eventType");
        String who = r.opt("userID", "");
        if (who.isEmpty() || who.equals("0") || who.equals("-1")) {
            who = r.opt("userOtherID", "");
        }
        if (who.isEmpty()) {
            who = "anonymous-" + d.nextId(); // nobody named: every praise counts
        }
        synchronized (d) {
            if (type == 0) {
                if (!d.commentable(id)) {
                    throw new HttpError(404, "no article " + id);
                }
                return String.valueOf(d.praises.computeIfAbsent(id, k -> new HashSet<>()).add(who));
            }
            if (type == 1) {
                NewsData.Comment c = d.comment(id);
                if (c == null) {
                    throw new HttpError(404, "no comment " + id);
                }
                boolean added = d.commentPraises.computeIfAbsent(id, k -> new HashSet<>()).add(who);
                if (added) {
                    c.praises++;
                }
                return String.valueOf(added);
            }
        }
        throw new HttpError(400, "unknown type " + type);
    }

    /** POST commentEvent (userID, id, extra, siteID) : records it; {"status":"success","info":...}. */
    private Object commentEvent(Req r) {
        r.post();
        r.site();
        String user = r.req("userID");
        int id = r.reqInt("id");
        if (!d.commentable(id)) {
            throw new HttpError(404, "nothing with id " + id);
        }
        synchronized (d) {
            d.commentEvents.add(new String[]{user, String.valueOf(id), r.opt("extra", "")});
            return m("status", "success", "info", "已记录" + d.commentEvents.size());
        }
    }

    private static final Map<String, Integer> TASK_SCORES = new LinkedHashMap<>();

    static {
        TASK_SCORES.put("安装注册", 10);
        TASK_SCORES.put("启动", 1);
        TASK_SCORES.put("使用", 1);
        TASK_SCORES.put("提交评论", 2);
        TASK_SCORES.put("点开数字报按钮", 1);
        TASK_SCORES.put("定制", 1);
        TASK_SCORES.put("分享成功", 2);
        TASK_SCORES.put("点击新闻", 1);
    }

    /**
     * POST amuc/api/event/event1 (source, eType, member, time, siteID, sign): a task reward, given
     * once per member and task: {"result":[{"score","srname"}]}, score "-1" once already given.
     * sign must be the MD5 (hex) of "{eType=..., member=..., time=...}"; otherwise HTTP 403.
     */
    private Object taskEvent(Req r) {
        r.post();
        r.site();
        String type = r.req("eType");
        String member = r.req("member");
        java.util.TreeMap<String, String> signed = new java.util.TreeMap<>();
        signed.put("eType", type);
        signed.put("member", member);
        signed.put("time", r.req("time"));
        if (!md5(signed.toString()).equals(r.req("sign"))) {
            throw new HttpError(403, "wrong sign");
        }
        Integer score = TASK_SCORES.get(type);
        if (score == null) {
            throw new HttpError(400, "unknown task " + type);
        }
        boolean first;
        synchronized (d) {
            first = d.rewarded.computeIfAbsent(member, k -> new HashSet<>()).add(type);
            NewsData.User u = d.userByUid(member);
            if (first && u != null) {
                u.score += score;
            }
        }
        return m("result", java.util.Collections.singletonList(m("score", first ? String.valueOf(score) : "-1",
                "srname", type)));
    }

    // ---- detail extras ---------------------------------------------------------------------

    /** getPaperArticle?id= : an e-paper article, in the article detail form. */
    private Object paperArticle(Req r) {
        int id = r.reqInt("id");
        NewsData.PaperArticle pa = d.paperArticle(id);
        if (pa == null) {
            throw new HttpError(404, "no paper article " + id);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("fileId", String.valueOf(pa.id));
        o.put("title", pa.title);
        o.put("content", "<p>" + pa.title + "的正文。</p>");
        o.put("publishtime", NewsData.time(pa.time));
        o.put("source", "示例日报");
        o.put("countClick", 0);
        o.put("commentCount", d.commentCount(pa.id, 0));
        o.put("greatCount", d.praiseCount(pa.id));
        o.put("shareUrl", r.base + "share/paper/" + pa.id);
        o.put("images", new ArrayList<>());
        o.put("related", new ArrayList<>());
        return o;
    }

    /** qaDetail?siteID=&fileId= : a question or ask-gov post with its answer, in the detail form. */
    private Object qaDetail(Req r) {
        r.site();
        int id = r.reqInt("fileId");
        NewsData.Question q = d.question(id);
        if (q == null) {
            throw new HttpError(404, "no question " + id);
        }
        return m("fileId", String.valueOf(q.id), "title", q.title, "content", "<p>" + q.content + "</p>"
                        + (q.answer == null ? "" : "<p>" + q.answer + "</p>"),
                "publishtime", NewsData.time(q.time), "source", q.userName, "status", q.status,
                "isAnswered", q.answer == null ? "未回答" : "已回答", "answer", q.answer == null ? "" : q.answer,
                "commentCount", d.commentCount(q.id, 0), "greatCount", d.praiseCount(q.id),
                "shareUrl", r.base + "share/qa/" + q.id, "images", new ArrayList<>(), "related", new ArrayList<>());
    }

    // ---- comments ----------------------------------------------------------------------------

    private static final int COMMENT_PAGE = 20;

    /** discussCount?id=&type=&siteId=&source= : the number of comments, as plain text. */
    private Object discussCount(Req r) {
        r.site();
        return String.valueOf(d.commentCount(r.reqInt("id"), r.optInt("source", 0)));
    }

    private List<NewsData.Comment> threadComments(int target, int source, boolean rootsOnly) {
        List<NewsData.Comment> out = new ArrayList<>();
        synchronized (d) {
            for (NewsData.Comment c : d.comments) {
                if (c.articleId == target && c.source == source && (!rootsOnly || c.parentId < 0)) {
                    out.add(c);
                }
            }
        }
        out.sort((x, y) -> Long.compare(y.time, x.time) != 0 ? Long.compare(y.time, x.time) : y.id - x.id);
        return out;
    }

    Map<String, Object> comment(String b, NewsData.Comment c) {
        Map<String, Object> o = m("id", c.id, "userName", c.userName, "userID", c.userId, "content", c.content,
                "created", NewsData.time(c.time), "userIcon", b + "img/user" + c.userId + ".png",
                "countPraise", c.praises, "articleId", String.valueOf(c.articleId), "parentID", c.parentId,
                "rootID", c.rootId);
        List<Object> atts = new ArrayList<>();
        if (c.imgUrl != null && !c.imgUrl.isEmpty()) {
            atts.add(m("url", c.imgUrl));
        }
        o.put("attachments", atts);
        NewsData.Comment parent = c.parentId < 0 ? null : d.comment(c.parentId);
        if (parent != null) {
            List<Object> patts = new ArrayList<>();
            if (parent.imgUrl != null && !parent.imgUrl.isEmpty()) {
                patts.add(m("url", parent.imgUrl));
            }
            o.put("info", m("parentTime", NewsData.time(parent.time), "parentUser", parent.userName,
                    "parentContent", parent.content, "parentAtts", patts));
        }
        return o;
    }

    /** discussHot?siteId=&id=&type=&userID=&start=&count=&source= : praised comments, most praised first. */
    private Object discussHot(Req r) {
        r.site();
        List<NewsData.Comment> hot = new ArrayList<>();
        for (NewsData.Comment c : threadComments(r.reqInt("id"), r.optInt("source", 0), true)) {
            if (c.praises > 0) {
                hot.add(c);
            }
        }
        hot.sort((x, y) -> y.praises - x.praises);
        List<Object> list = new ArrayList<>();
        for (NewsData.Comment c : NewsServer.page(hot, r.optInt("start", 0), r.optInt("count", 3))) {
            list.add(comment(r.base, c));
        }
        return m("list", list);
    }

    /**
     * discussView / discussViewFlat ?siteId=&id=&type=&source=&page= : comments newest first, 20 a
     * page; discussView lists the top-level ones, each with its newest replies in topDiscuss, the
     * flat view lists replies too.
     */
    private Object discussPage(Req r, boolean flat) {
        r.site();
        int target = r.reqInt("id");
        int source = r.optInt("source", 0);
        int page = r.optInt("page", 0);
        List<NewsData.Comment> all = threadComments(target, source, !flat);
        List<Object> list = new ArrayList<>();
        for (NewsData.Comment c : NewsServer.page(all, page * COMMENT_PAGE, COMMENT_PAGE)) {
            Map<String, Object> o = comment(r.base, c);
            if (!flat) {
                List<Object> replies = new ArrayList<>();
                for (NewsData.Comment x : threadComments(target, source, false)) {
                    if (x.rootId == c.id && replies.size() < 2) {
                        replies.add(comment(r.base, x));
                    }
                }
                if (!replies.isEmpty()) {
                    o.put("topDiscuss", m("list", replies));
                }
            }
            list.add(o);
        }
        return m("totalCount", all.size(), "hasMore", (page + 1) * COMMENT_PAGE < all.size(), "list", list);
    }

    /** discussReply?siteId=&id=(comment)&page=&source= : the replies under a comment, oldest first. */
    private Object discussReply(Req r) {
        r.site();
        int id = r.reqInt("id");
        NewsData.Comment root = d.comment(id);
        if (root == null) {
            throw new HttpError(404, "no comment " + id);
        }
        int page = r.optInt("page", 0);
        List<NewsData.Comment> all = new ArrayList<>();
        synchronized (d) {
            for (NewsData.Comment c : d.comments) {
                if (c.rootId == root.id) {
                    all.add(c);
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (NewsData.Comment c : NewsServer.page(all, page * COMMENT_PAGE, COMMENT_PAGE)) {
            list.add(comment(r.base, c));
        }
        return m("totalCount", all.size(), "hasMore", (page + 1) * COMMENT_PAGE < all.size(), "list", list);
    }

    /**
     * POST discuss (siteID, parentID?, rootID, content, sourceType, type, userID, userName,
     * userOtherID, imgUrl?, location...): stores a comment or a reply; "true", or "false" for an
     * empty text. rootID is the article (or live, campaign, question) commented on; sourceType
     * (0 news, 1, 3 e-paper) is the "source" the lists filter by.
     */
    private Object discuss(Req r) {
        r.post();
        r.site();
        int target = r.reqInt("rootID");
        int source = r.optInt("sourceType", 0);
        int parentId = r.optInt("parentID", -1);
        String content = r.opt("content", "").trim();
        if (content.isEmpty()) {
            return "false";
        }
        if (!d.commentable(target)) {
            throw new HttpError(404, "nothing to comment with id " + target);
        }
        if (parentId == 0) {
            parentId = -1; // the app sends parentID 0 (a missing bundle key) for a new comment
        }
        int rootId = -1;
        if (parentId >= 0) {
            NewsData.Comment parent = d.comment(parentId);
            if (parent == null) {
                throw new HttpError(404, "no comment " + parentId);
            }
            rootId = parent.rootId >= 0 ? parent.rootId : parent.id;
            source = parent.source; // a reply (sourceType 2) stays in its thread's list
        }
        String userId = r.opt("userID", "-1");
        String userName = r.opt("userName", "网友");
        synchronized (d) {
            d.comments.add(new NewsData.Comment(d.nextId(), target, source, parentId, rootId, userId, userName,
                    content, r.opt("imgUrl", null), System.currentTimeMillis()));
        }
        return "true";
    }

    /** POST report (id, userID, userName, reason, siteID): a report of a comment; "true". */
    private Object reportDiscuss(Req r) {
        int id = r.reqInt("id");
        if (d.comment(id) == null) {
            throw new HttpError(404, "no comment " + id);
        }
        synchronized (d) {
            d.reports.add(new String[]{String.valueOf(id), r.opt("userID", ""), r.opt("reason", "")});
        }
        return "true";
    }

    /**
     * POST multipart upload?uniqid=&siteId=&fileType= : keeps the files and answers
     * {"success":true,"fileList":[{"url"}]}; {"success":false} when no file came.
     */
    private Object upload(Req r) {
        r.post();
        r.site();
        List<Object> files = new ArrayList<>();
        synchronized (d) {
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String name = d.nextId() + "_" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
                d.uploads.put(name, f.getValue());
                files.add(m("url", r.base + "upload/" + name));
            }
        }
        return m("success", !files.isEmpty(), "fileList", files);
    }

    // ---- favourites, follows, counts -----------------------------------------------------------

    /** fav / favCancel ?userID=&siteID=&type=&articleID=[&cancle=1] : "true" when the state changed. */
    private Object favourite(Req r, boolean add) {
        r.site();
        String user = r.req("userID");
        int id = r.reqInt("articleID");
        String type = String.valueOf(r.optInt("type", 0));
        if (!d.commentable(id)) {
            throw new HttpError(404, "no article " + id);
        }
        synchronized (d) {
            LinkedHashMap<Integer, String> favs = d.favourites.computeIfAbsent(user, k -> new LinkedHashMap<>());
            if (add) {
                return String.valueOf(favs.put(id, type) == null);
            }
            return String.valueOf(favs.remove(id) != null);
        }
    }

    /** hasFav?userID=&articleID=&siteID=&type= : "true" / "false". */
    private Object hasFav(Req r) {
        r.site();
        String user = r.req("userID");
        int id = r.reqInt("articleID");
        synchronized (d) {
            LinkedHashMap<Integer, String> favs = d.favourites.get(user);
            return String.valueOf(favs != null && favs.containsKey(id));
        }
    }

    /** isAttention (userID, authorID) : "true" when the user follows the author. */
    private Object isAttention(Req r) {
        String user = r.req("userID");
        int author = r.reqInt("authorID");
        synchronized (d) {
            Map<Integer, String> s = d.follows.get(user);
            return String.valueOf(s != null && s.containsKey(author));
        }
    }

    /** myAuthor / myAuthorCancel (siteID, userID, authorID[, userName, authorName]) : "true" when changed. */
    private Object follow(Req r, boolean add) {
        r.site();
        String user = r.req("userID");
        int author = r.reqInt("authorID");
        synchronized (d) {
            Map<Integer, String> s = d.follows.computeIfAbsent(user, k -> new LinkedHashMap<>());
            if (add) {
                d.followerNames.put(user, r.opt("userName", ""));
            }
            return String.valueOf(add ? s.put(author, r.opt("authorName", "")) == null : s.remove(author) != null);
        }
    }

    /** counts?id=&source=&siteID= : the counters of an article or live. */
    private Object counts(Req r) {
        r.site();
        int id = r.reqInt("id");
        int clicks;
        synchronized (d) {
            NewsData.Live live = d.lives.get(id);
            Article a = d.articleById(id);
            if (live == null && a == null) {
                throw new HttpError(404, "nothing with id " + id);
            }
            clicks = live != null ? live.views : a.clicks;
        }
        return m("countClick", clicks, "countDiscuss", d.commentCount(id, r.optInt("source", 0)),
                "countPraise", d.praiseCount(id), "countShare", 0);
    }

    // ---- live ----------------------------------------------------------------------------------

    /**
     * liveView?index=&id=&start=&count=&lastFileId=&la=&lo= : a live (main, currentStatus) and its
     * posts, newest first, after lastFileId (or from start). A first page counts a view.
     */
    private Object liveView(Req r) {
        int id = r.reqInt("id");
        int start = r.optInt("start", 0);
        int count = r.optInt("count", 20);
        int lastFileId = r.optInt("lastFileId", 0);
        synchronized (d) {
            NewsData.Live live = d.lives.get(id);
            if (live == null) {
                throw new HttpError(404, "no live " + id);
            }
            if (start == 0 && lastFileId == 0) {
                live.views++;
            }
            List<NewsData.LivePost> posts = new ArrayList<>(live.posts);
            posts.sort((x, y) -> y.id - x.id);
            if (lastFileId > 0) {
                List<NewsData.LivePost> older = new ArrayList<>();
                for (NewsData.LivePost p : posts) {
                    if (p.id < lastFileId) {
                        older.add(p);
                    }
                }
                posts = older;
                start = 0;
            }
            List<Object> list = new ArrayList<>();
            for (NewsData.LivePost p : NewsServer.page(posts, start, count)) {
                List<Object> atts = new ArrayList<>();
                String audio = "";
                for (String[] a : p.attachments) {
                    String url = a[1].startsWith("http") ? a[1] : r.base + a[1];
                    if ("3".equals(a[0])) {
                        audio = url; // a recording is the post's audioUrl, not an attachment
                    } else {
                        atts.add(m("type", Integer.parseInt(a[0]), "url", url));
                    }
                }
                list.add(m("fileId", p.id, "user", p.user, "userDescription", p.user + "（主持人）",
                        "publishtime", NewsData.time(p.time), "content", p.content, "audioUrl", audio,
                        "audioDuration", 0, "attachments", atts));
            }
            String stream = "stream" + live.id;
            Map<String, Object> main = m("fileId", live.id, "title", live.title, "content", live.title + "简介",
                    "status", live.status, "type", 1, "startTime", NewsData.time(live.startTime),
                    "config", m("appBannerUrl", r.base + "img/live" + live.id + "_banner.png",
                            "videos", java.util.Collections.singletonList(m("streamId", stream, "type", 1,
                                    "appLiveUrl", r.base + "media/live" + live.id + ".m3u8",
                                    "appPlaybackUrl", r.base + "media/live" + live.id + ".mp4",
                                    "currentStatus", live.status == 1 ? "1" : "0"))));
            return m("main", main, "currentStatus", m(stream, live.status == 1 ? "1" : "0"), "list", list);
        }
    }

    /** liveComing?siteID= : the lives not started yet {"list":[{title,startTime,type}]}. */
    private Object liveComing(Req r) {
        r.site();
        List<Object> list = new ArrayList<>();
        synchronized (d) {
            for (NewsData.Live l : d.lives.values()) {
                if (l.status == 0) {
                    list.add(m("title", l.title, "startTime", NewsData.time(l.startTime), "type", 0, "fileId", l.id));
                }
            }
        }
        return m("list", list);
    }

    // ---- home extras ---------------------------------------------------------------------------

    /**
     * redDot?siteID=[&userID=] : which member-center entries have news for the user: replies to
     * the user's comments and answers to the user's questions ({"columns":{style:count}, ...}).
     */
    private Object redDot(Req r) {
        r.site();
        String user = r.opt("userID", "");
        int replies = 0, answers = 0;
        synchronized (d) {
            for (NewsData.Comment c : d.comments) {
                NewsData.Comment p = c.parentId < 0 ? null : d.comment(c.parentId);
                if (p != null && p.userId.equals(user) && !c.userId.equals(user)) {
                    replies++;
                }
            }
            for (NewsData.Question q : d.questions) {
                if (q.userId.equals(user) && q.answer != null) {
                    answers++;
                }
            }
        }
        return m("reply", replies, "answer", answers, "message", replies + answers,
                "columns", m("301", replies, "310", answers, "311", answers));
    }

    /**
     * moduleView?id=[&userID=] : an inserted module of a list (its data list as a JSON string): the
     * columns it recommends (type 1), else the first articles of column id.
     */
    private Object moduleView(Req r) {
        int id = r.reqInt("id");
        Column c = d.columnById(id);
        if (c == null) {
            throw new HttpError(404, "no module " + id);
        }
        boolean recommends = false;
        synchronized (d) {
            for (NewsData.Module mod : d.modules) {
                recommends |= mod.column == id && mod.type == 1;
            }
        }
        List<Object> items = new ArrayList<>();
        if (recommends) {
            for (Column child : d.children(id)) {
                items.add(column(r.base, child, items.size()));
            }
        } else {
            for (Article a : NewsServer.page(d.columnArticles(id), 0, 4)) {
                items.add(article(r.base, a, items.size()));
            }
        }
        return m("moduleID", id, "name", c.name, "type", 0,
                "data", m("type", 0, "list", NewsServer.GSON.toJson(items), "linkIDs", ""));
    }

    /**
     * recommendList / historyRecList (uid, count, start, siteID, ...) : recommended articles of
     * all columns, those the user praised or favoured left out; historyRecList pages by start.
     */
    private Object recommend(Req r, boolean history) {
        r.site();
        String user = r.opt("uid", r.opt("userID", ""));
        int count = r.optInt("count", 20);
        int start = history ? r.optInt("start", 0) : 0;
        List<Article> all = new ArrayList<>();
        synchronized (d) {
            LinkedHashMap<Integer, String> favs = d.favourites.get(user);
            for (Article a : d.articles) {
                Set<String> p = d.praises.get(a.id);
                boolean seen = (favs != null && favs.containsKey(a.id)) || (p != null && p.contains(user));
                if (a.adType == null && a.type == NewsData.NEWS && !seen) {
                    all.add(a);
                }
            }
        }
        all.sort((x, y) -> y.clicks != x.clicks ? y.clicks - x.clicks : y.id - x.id);
        List<Object> list = new ArrayList<>();
        for (Article a : NewsServer.page(all, start, count)) {
            list.add(article(r.base, a, list.size()));
        }
        return m("list", list, "hasMore", start + count < all.size());
    }

    /**
     * topicSub / topicSubCancel (siteID, columnId, userID or deviceID, ...) : subscribes a column;
     * "true" when the state changed, "false" otherwise.
     */
    private Object subscribe(Req r, boolean add) {
        r.site();
        String col = r.opt("columnId", r.opt("columnID", r.opt("cid", "")));
        if (col.isEmpty()) {
            throw new HttpError(400, "missing parameter columnId");
        }
        int id;
        try {
            id = Integer.parseInt(col);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "columnId is not a number");
        }
        if (d.columnById(id) == null) {
            throw new HttpError(404, "no column " + id);
        }
        String who = subscriber(r);
        synchronized (d) {
            Set<Integer> s = d.subscriptions.computeIfAbsent(who, k -> new java.util.LinkedHashSet<>());
            return String.valueOf(add ? s.add(id) : s.remove(id));
        }
    }

    /** POST tipoff (content, userID, ..., fileUrls) : keeps a reader's tip; answers as text (the app toasts it). */
    private Object tipoff(Req r) {
        r.post();
        String content = r.opt("content", "").trim();
        if (content.isEmpty()) {
            throw new HttpError(400, "内容为空");
        }
        synchronized (d) {
            d.tipoffs.add(NewsServer.copy(r.p));
            // a post to an interaction column (columnId) is also listed there once approved
            int columnId = r.optInt("columnId", 0);
            if (d.columnById(columnId) != null) {
                d.questions.add(new NewsData.Question(d.nextId(), columnId, r.opt("userID", "0"), r.opt("userName", "网友"),
                        r.opt("title", content), content, System.currentTimeMillis()));
            }
            return "提交成功，审核通过后发布";
        }
    }

    /** MobileApp?appKey=&channel=&versionCode= : whether a newer version than versionCode exists. */
    private Object update(Req r) {
        r.req("appKey");
        String mine = r.req("versionCode");
        if (!mine.matches("[0-9][0-9.]*")) {
            throw new HttpError(400, "versionCode is not a version: " + mine);
        }
        String latest = d.latestVersion;
        boolean newer = compareVersions(latest, mine) > 0;
        byte[] apk = apk(latest);
        return m("update", newer ? "Yes" : "No", "new_version", latest, "apk_url", r.base + "apk/app-" + latest + ".apk",
                "update_log", d.updateLog, "target_size", String.valueOf(apk.length));
    }

    private static byte[] apk(String version) {
        return ("stand-in apk " + version).getBytes(StandardCharsets.UTF_8);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p - q;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** searchArticles?siteID=&columnId=&keyword=&start=&count= : articles whose title (or tag) holds
     * the keyword, in the column's tree (columnId 0: all). */
    private Object search(Req r) {
        r.site();
        String key = r.req("keyword");
        int within = r.optInt("columnId", 0);
        List<Article> hits = new ArrayList<>();
        synchronized (d) {
            for (Article a : d.articles) {
                if (a.adType == null && (a.title.contains(key) || a.tag.contains(key))
                        && (within == 0 || d.isUnder(a.columnId, within))) {
                    hits.add(a);
                }
            }
        }
        hits.sort((x, y) -> y.id - x.id);
        int start = r.optInt("start", 0), count = r.optInt("count", 20);
        List<Object> list = new ArrayList<>();
        for (Article a : NewsServer.page(hits, start, count)) {
            list.add(article(r.base, a, list.size()));
        }
        return m("list", list, "totalCount", hits.size(), "hasMore", start + count < hits.size());
    }

    // ---- campaigns -------------------------------------------------------------------------------

    Map<String, Object> campaign(String b, NewsData.Campaign c, long now) {
        String status = now < c.start ? "活动未开始" : now > c.end ? "活动已结束" : "活动进行中";
        return m("fileId", c.id, "title", c.title, "startTime", NewsData.time(c.start), "endTime", NewsData.time(c.end),
                "activityStatus", status, "countDiscuss", d.commentCount(c.id, 6), "entryType", 0,
                "picUrl", b + "img/activity" + c.id + ".png", "participatorNum", c.joined.size(),
                "targetNum", c.target, "shareUrl", b + "share/activity/" + c.id,
                "theContentUrl", b + "activityDetail?siteID=" + NewsData.SITE_ID + "&fileId=" + c.id);
    }

    /** activityList?siteID=&start=&count= : the campaigns, newest first. */
    private Object activityList(Req r) {
        r.site();
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (d) {
            List<NewsData.Campaign> all = new ArrayList<>(d.campaigns.values());
            all.sort((x, y) -> y.id - x.id);
            for (NewsData.Campaign c : NewsServer.page(all, r.optInt("start", 0), r.optInt("count", 20))) {
                list.add(campaign(r.base, c, now));
            }
        }
        return m("list", list);
    }

    /** activityDetail?siteID=&fileId=&time= : one campaign. */
    private Object activityDetail(Req r) {
        r.site();
        int id = r.reqInt("fileId");
        synchronized (d) {
            NewsData.Campaign c = d.campaigns.get(id);
            if (c == null) {
                throw new HttpError(404, "no campaign " + id);
            }
            Map<String, Object> o = campaign(r.base, c, System.currentTimeMillis());
            o.put("subtitle", "");
            o.put("content", "<p>" + c.title + "的介绍。</p>");
            return o;
        }
    }

    /** activityJoin (siteID, fileId, userID, userName, phone, ...) : "true" when the user joined now, "false" if already in or over. */
    private Object activityJoin(Req r) {
        r.site();
        int id = r.reqInt("fileId");
        String user = r.req("userID");
        synchronized (d) {
            NewsData.Campaign c = d.campaigns.get(id);
            if (c == null) {
                throw new HttpError(404, "no campaign " + id);
            }
            if (System.currentTimeMillis() > c.end) {
                return "false";
            }
            return String.valueOf(c.joined.putIfAbsent(user, new String[]{r.opt("userName", ""), r.opt("phone", "")}) == null);
        }
    }

    // ---- questions and ask-gov -------------------------------------------------------------------

    Map<String, Object> question(String b, NewsData.Question q) {
        return m("fileId", q.id, "title", q.title, "content", q.content, "publishtime", NewsData.time(q.time),
                "userName", q.userName, "userID", q.userId, "status", q.status,
                "isAnswered", q.answer == null ? "未回答" : "已回答", "answer", q.answer == null ? "" : q.answer,
                "countDiscuss", d.commentCount(q.id, 0), "columnId", q.columnId,
                "contentUrl", b + "qaDetail?siteID=" + NewsData.SITE_ID + "&fileId=" + q.id);
    }

    /** askGovList / questionList ?siteID=&start=&count=[&userID=][&groupId=] : approved posts (and the user's own) of a column (ask-gov: groupId, 0 = 3). */
    private Object questionList(Req r, int columnId) {
        r.site();
        String user = r.opt("userID", "");
        List<Object> list = new ArrayList<>();
        synchronized (d) {
            List<NewsData.Question> all = new ArrayList<>();
            for (NewsData.Question q : d.questions) {
                if (q.columnId == columnId && ("审批通过".equals(q.status) || q.userId.equals(user))) {
                    all.add(q);
                }
            }
            all.sort((x, y) -> y.id - x.id);
            for (NewsData.Question q : NewsServer.page(all, r.optInt("start", 0), r.optInt("count", 20))) {
                list.add(question(r.base, q));
            }
        }
        return m("list", list);
    }

    /** POST askGovSubmit / questionSubmit (siteID, userID, userName, title, content) : "true"; waits for approval. */
    private Object questionSubmit(Req r, int columnId) {
        r.post();
        r.site();
        String user = r.req("userID");
        String content = r.opt("content", "").trim();
        if (content.isEmpty()) {
            return "false";
        }
        synchronized (d) {
            d.questions.add(new NewsData.Question(d.nextId(), columnId, user, r.opt("userName", "网友"),
                    r.opt("title", content.length() > 20 ? content.substring(0, 20) : content), content,
                    System.currentTimeMillis()));
        }
        return "true";
    }

    // ---- political situation ---------------------------------------------------------------------

    /** getLocalPolitical?siteID= : the regions under 地方政情 (672), each with its columns; a bare array. */
    private Object localPolitical(Req r) {
        r.site();
        List<Object> out = new ArrayList<>();
        for (Column region : d.children(672)) {
            List<Object> items = new ArrayList<>();
            for (Column c : d.children(region.id)) {
                items.add(m("id", c.id, "title", c.name));
            }
            out.add(m("id", region.id, "title", region.name, "items", items));
        }
        return out;
    }

    // ---- e-paper ---------------------------------------------------------------------------------

    /** getPapers?siteID= : the papers and their latest dates. */
    private Object papers(Req r) {
        r.site();
        List<Object> list = new ArrayList<>();
        synchronized (d) {
            for (NewsData.Paper p : d.papers) {
                list.add(m("id", p.id, "name", p.name, "dates", p.dates(), "date", p.dates().get(0),
                        "picUrl", r.base + "img/paper" + p.id + ".png"));
            }
        }
        return m("papers", list);
    }

    /** getPaperLayouts?id=&date=yyyyMMdd : the pages of one issue with their articles. */
    private Object paperLayouts(Req r) {
        int id = r.reqInt("id");
        String date = r.req("date");
        synchronized (d) {
            NewsData.Paper p = null;
            for (NewsData.Paper x : d.papers) {
                p = x.id == id ? x : p;
            }
            if (p == null) {
                throw new HttpError(404, "no paper " + id);
            }
            if (!p.dates().contains(date)) {
                throw new HttpError(404, "no issue " + date);
            }
            List<Object> layouts = new ArrayList<>();
            for (int page = 1; page <= 2; page++) {
                List<Object> arts = new ArrayList<>();
                for (NewsData.PaperArticle a : d.paperArticles) {
                    if (a.paperId == id && a.date.equals(date) && a.page == page) {
                        arts.add(m("id", a.id, "fileId", a.id, "title", a.title,
                                "contentUrl", r.base + "getPaperArticle?id=" + a.id));
                    }
                }
                layouts.add(m("id", page, "name", "第" + page + "版", "picUrl", r.base + "img/paper" + id + "_" + date + "_" + page + ".png",
                        "pdfUrl", r.base + "media/paper" + id + "_" + date + "_" + page + ".pdf", "articles", arts));
            }
            return m("date", date, "layouts", layouts);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** amuc/api/column/getColsId?userId= : the columns the user subscribed ({code "0001", ColumnId "a,b"}). */
    private Object colsId(Req r) {
        String user = r.req("userId");
        StringBuilder ids = new StringBuilder();
        synchronized (d) {
            Set<Integer> s = d.subscriptions.get(user);
            if (s != null) {
                for (Integer i : s) {
                    ids.append(ids.length() == 0 ? "" : ",").append(i);
                }
            }
        }
        return m("code", "0001", "ColumnId", ids.toString());
    }
}
