/*
 * Stand-in for the news server (not the real one): its small data set, built in code, and what
 * clients have posted, kept in memory. Every answer of NewsServer is computed from this.
 */
package com.galvovex.product.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class NewsData {

    public static final int SITE_ID = 1;
    /** The app this server configures (R.string.app_Id). */
    public static final String APP_ID = "1";
    /** Article types as the app names them (ReadRecord.ARTICLE_TYPE_*). */
    public static final int NEWS = 0, GALLERY = 1, VIDEO = 2, SPECIAL = 3, LINK = 4, LIVE = 6;

    /** 2026-12-01 08:00:00 local time; article i is published i minutes later. */
    private static final long T0 = 1796083200000L;

    public static final class Column {
        public final int id, parentId;
        public final String name, type, style;
        public String linkUrl = "";
        public int topCount;
        public boolean appShow = true;   // offered as a tab (else only in the column-management panel)

        Column(int id, int parentId, String name, String type, String style) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.type = type;
            this.style = style;
        }
    }

    public static final class Article {
        public final int id, columnId, type;
        public final String title;
        public final long time;
        public String source = "示例来源";
        public String tag = "";
        public int linkId;        // special: its column; live: its live id
        public String url = "";   // link articles
        public boolean audio;     // its page offers reading aloud (朗读)
        public String advUrl = ""; // its page shows an ad link to this page
        public int clicks;
        public boolean top;
        public String adType;     // "1" header advert, "2" inline advert, else null
        public int adOrder;

        Article(int id, int columnId, int type, String title, long time) {
            this.id = id;
            this.columnId = columnId;
            this.type = type;
            this.title = title;
            this.time = time;
        }
    }

    public static final class Comment {
        public final int id, articleId, source, parentId, rootId;
        public final String userId, userName, content, imgUrl;
        public final long time;
        public int praises;

        Comment(int id, int articleId, int source, int parentId, int rootId, String userId, String userName,
                String content, String imgUrl, long time) {
            this.id = id;
            this.articleId = articleId;
            this.source = source;
            this.parentId = parentId;
            this.rootId = rootId;
            this.userId = userId;
            this.userName = userName;
            this.content = content;
            this.imgUrl = imgUrl;
            this.time = time;
        }
    }

    public static final class User {
        public final int uid;
        public String phone, password, nickname, sex = "0", birthday = "", head = "", email = "", token;
        public int score;
        public boolean cancelled;
        public final Map<String, String[]> bound = new LinkedHashMap<>(); // provider -> {oid, nickname}

        User(int uid) {
            this.uid = uid;
        }
    }

    public static final class LivePost {
        public final int id;
        public final String user, content;
        public final long time;
        public final List<String[]> attachments = new ArrayList<>(); // {type "1" img / "2" video / "3" audio, url}

        LivePost(int id, String user, String content, long time) {
            this.id = id;
            this.user = user;
            this.content = content;
            this.time = time;
        }
    }

    public static final class Live {
        public final int id;
        public final String title;
        public int status; // 0 coming, 1 on, 2 over
        public int views;
        public final long startTime;
        public final List<LivePost> posts = new ArrayList<>();

        Live(int id, String title, int status, long startTime) {
            this.id = id;
            this.title = title;
            this.status = status;
            this.startTime = startTime;
        }
    }

    public static final class Question {
        public final int id, columnId;
        public final String userId, userName, title, content;
        public final long time;
        public String answer;   // null until answered
        public String status = "待审批";

        Question(int id, int columnId, String userId, String userName, String title, String content, long time) {
            this.id = id;
            this.columnId = columnId;
            this.userId = userId;
            this.userName = userName;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    public static final class Campaign {
        public final int id;
        public final String title;
        public final long start, end;
        public final int target;
        public final Map<String, String[]> joined = new LinkedHashMap<>(); // user id -> {name, phone}

        Campaign(int id, String title, long start, long end, int target) {
            this.id = id;
            this.title = title;
            this.start = start;
            this.end = end;
            this.target = target;
        }
    }

    /** An e-paper with an issue per day for the last few days before T0. */
    public static final class Paper {
        public final int id;
        public final String name;

        Paper(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /** The issue dates, newest first, yyyyMMdd. */
        List<String> dates() {
            List<String> out = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                out.add(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(T0 - i * 86400000L)));
            }
            return out;
        }
    }

    public static final class PaperArticle {
        public final int id, paperId, page;
        public final String date, title;
        public final long time;

        PaperArticle(int id, int paperId, String date, int page, String title, long time) {
            this.id = id;
            this.paperId = paperId;
            this.date = date;
            this.page = page;
            this.title = title;
            this.time = time;
        }
    }

    /**
     * A module inserted in a column's list (its answer's "modules"): of type 1 it recommends the
     * children of column, subIDs naming those it subscribes the reader to; of another type it shows
     * column's first articles.
     */
    public static final class Module {
        public final int listColumnId, type, column;
        public final String subIDs;

        Module(int listColumnId, int type, int column, String subIDs) {
            this.listColumnId = listColumnId;
            this.type = type;
            this.column = column;
            this.subIDs = subIDs;
        }
    }

    final List<Column> columns = new ArrayList<>();
    final List<Module> modules = new ArrayList<>();
    final List<Paper> papers = new ArrayList<>();
    final List<PaperArticle> paperArticles = new ArrayList<>();
    String latestVersion = "1.0.0";
    String updateLog = "";
    final List<Article> articles = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Live> lives = new LinkedHashMap<>();
    final List<Question> questions = new ArrayList<>();
    final Map<Integer, Campaign> campaigns = new LinkedHashMap<>();
    /** article praises: article id -> set of "user|device" keys (a key praises once) */
    final Map<Integer, Set<String>> praises = new HashMap<>();
    final Map<Integer, Set<String>> commentPraises = new HashMap<>();
    /** favourites: user id -> article ids (in the order added) with their type */
    final Map<String, LinkedHashMap<Integer, String>> favourites = new HashMap<>();
    /** followed authors: user id -> author id -> author name */
    final Map<String, Map<Integer, String>> follows = new HashMap<>();
    /** the userName each user's last follow (myAuthor) was sent with: user id -> name */
    final Map<String, String> followerNames = new HashMap<>();
    /** subscribed columns (topicSub): user or device id -> column ids */
    final Map<String, Set<Integer>> subscriptions = new HashMap<>();
    /** task rewards: member -> event labels already rewarded */
    final Map<String, Set<String>> rewarded = new HashMap<>();
    final List<Map<String, String>> tipoffs = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String[]> reports = new ArrayList<>();
    final List<String[]> feedbacks = new ArrayList<>();   // {uid, devid, content}
    final List<String[]> commentEvents = new ArrayList<>(); // {userID, id, extra}
    /** site notices (sysMessages): {title, content, time} */
    final List<String[]> notices = new ArrayList<>();
    int columnVersion = 1;
    String templateVersion = "1";
    /** splash ad: pageType 0 picture / 1 web page, shown pageTime seconds (1 or less: none) */
    int splashType = 0, splashTime = 3;
    /** the config's paperPeriods (null: the config has none) */
    String paperPeriods = "7";
    private int nextId = 90000;

    NewsData() {
        build();
    }

    synchronized int nextId() {
        return nextId++;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    private Column col(int id, int parent, String name, String type, String style) {
        Column c = new Column(id, parent, name, type, style);
        columns.add(c);
        return c;
    }

    private int articleSeq = 1000;

    private Article art(int columnId, int type, String title) {
        int id = articleSeq++;
        Article a = new Article(id, columnId, type, title, T0 + (id - 1000) * 60000L);
        a.clicks = (id * 7) % 300;
        articles.add(a);
        return a;
    }

    private static final String[] TYPE_NAMES = {"新闻", "图集", "视频", "专题", "外链", "", "直播"};
    private static final int[] MIX = {NEWS, NEWS, GALLERY, NEWS, VIDEO, NEWS, SPECIAL, NEWS, LINK, LIVE};

    private void fill(Column c, int n) {
        for (int i = 0; i < n; i++) {
            int type = MIX[i % MIX.length];
            Article a = art(c.id, type, c.name + TYPE_NAMES[type] + (i + 1));
            if (type == SPECIAL) {
                a.linkId = 17;
            } else if (type == LIVE) {
                a.linkId = 1;
            } else if (type == LINK) {
                a.url = "web/link" + a.id + ".html";
            }
        }
    }

    /** The data set: the home columns (bottom tabs 4003, the drawer 4004, the secondary 4005), their
     * children, articles of each type, a live, a campaign, questions. */
    private void build() {
        col(1, 0, "新闻", "4003", "200");
        col(2, 0, "视频", "4003", "203");
        col(3, 0, "问政", "4003", "222");
        col(4, 0, "电子报", "4003", "102");
        col(5, 0, "我的", "4004", "218");
        col(7, 0, "我的", "4003", "218");
        col(6, 0, "服务", "4005", "103");
        Column headline = col(11, 1, "要闻", "4003", "201");
        headline.topCount = 1;
        Column local = col(12, 1, "本地", "4003", "205");
        col(121, 12, "城东", "4003", "201");
        col(122, 12, "城西", "4003", "201");
        col(123, 12, "周边城市", "4003", "205");
        col(1231, 123, "甲市", "4003", "201");
        col(1232, 123, "乙市", "4003", "201");
        col(13, 1, "推荐", "4003", "214");
        col(14, 1, "直播", "4003", "225");
        col(15, 1, "活动", "4003", "221");
        col(16, 1, "网页", "4003", "206").linkUrl = "web/column16.html";
        Column special = col(17, 1, "专题", "4003", "211");
        col(171, 17, "专题导读", "4003", "201");
        col(172, 17, "专题追踪", "4003", "201");
        col(18, 1, "问吧", "4003", "107");
        col(19, 1, "互动", "4003", "5001");
        col(20, 1, "订阅", "4003", "215");
        col(201, 20, "科技", "4003", "201");
        col(202, 20, "体育", "4003", "201");
        col(203, 20, "财经", "4003", "201");
        col(21, 1, "国际", "4003", "201").appShow = false; // not a tab until added in the column panel
        String[][] member = {{"51", "我的消息", "301"}, {"52", "我的收藏", "302"}, {"53", "我的评论", "303"},
                {"54", "最近阅读", "304"}, {"55", "设置", "306"}, {"56", "离线下载", "308"},
                {"57", "关注的记者", "309"}, {"58", "问吧", "310"}, {"59", "我的问政", "311"},
                {"60", "我的活动", "314"}, {"61", "夜间模式", "315"}, {"62", "关于我们", "316"}};
        for (String[] m : member) {
            col(Integer.parseInt(m[0]), 5, m[1], "4003", m[2]);
        }
        col(63, 6, "办事指南", "4003", "206").linkUrl = "web/column63.html";
        col(64, 6, "爆料", "4003", "5003");
        col(65, 6, "发现", "4003", "204");
        col(66, 6, "公益", "4003", "224").linkUrl = "web/column66.html";
        col(631, 63, "社保查询", "4003", "206").linkUrl = "web/column631.html";
        col(641, 64, "我要爆料", "4003", "5003");
        col(651, 65, "周边地图", "4003", "206").linkUrl = "web/column651.html";
        col(661, 66, "志愿服务", "4003", "206").linkUrl = "web/column661.html";
        col(67, 1, "政情", "4003", "108");
        col(671, 67, "政情要闻", "4003", "201");
        col(672, 67, "地方政情", "4003", "201");
        col(6721, 672, "城东区", "4003", "201");
        col(67211, 6721, "城东区领导", "4003", "201");
        col(67212, 6721, "城东区政务", "4003", "201");
        col(6722, 672, "城西区", "4003", "201");
        col(67221, 6722, "城西区领导", "4003", "201");

        fill(headline, 25);
        Article top = articles.get(0);
        top.top = true;
        articles.get(23).audio = true;            // 要闻新闻24, on the first page
        articles.get(21).advUrl = "web/ad3.html"; // 要闻新闻22
        fill(local, 4);
        fill(columnById(121), 3);
        fill(columnById(122), 3);
        fill(columnById(1231), 2);
        fill(columnById(1232), 2);
        fill(columnById(13), 6);
        for (int i = 1; i <= 3; i++) {
            art(14, LIVE, "直播" + i).linkId = 1; // a live column lists lives
        }
        fill(columnById(2), 5);
        fill(special, 2);
        fill(columnById(201), 3);
        fill(columnById(202), 3);
        fill(columnById(203), 3);
        fill(columnById(171), 3);
        fill(columnById(172), 3);
        for (int i = 0; i < 4; i++) {
            art(2, VIDEO, "视频" + (i + 1));
        }
        Article header = art(11, LINK, "头图广告");
        header.adType = "1";
        header.adOrder = 1;
        header.url = "web/ad1.html";
        Article inline = art(11, LINK, "穿插广告");
        inline.adType = "2";
        inline.adOrder = 3;
        inline.url = "web/ad2.html";

        Live live = new Live(1, "示例直播", 1, T0);
        for (int i = 1; i <= 3; i++) {
            LivePost p = new LivePost(nextId(), "主持人", "直播消息" + i, T0 + i * 60000L);
            if (i == 2) {
                p.attachments.add(new String[]{"1", "img/live" + i + ".png"});
            }
            live.posts.add(p);
        }
        lives.put(live.id, live);
        lives.put(2, new Live(2, "预告直播", 0, T0 + 86400000L * 30));

        campaigns.put(1, new Campaign(1, "示例活动", T0, T0 + 86400000L * 60, 100));
        campaigns.put(2, new Campaign(2, "已结束活动", T0 - 86400000L * 30, T0 - 86400000L, 50));

        Question q = new Question(nextId(), 18, "0", "读者", "示例提问", "提问内容", T0);
        q.answer = "示例回答";
        q.status = "审批通过";
        questions.add(q);
        Question g = new Question(nextId(), 3, "0", "读者", "示例问政", "问政内容", T0 + 60000L);
        g.answer = "答复内容";
        g.status = "审批通过";
        questions.add(g);

        Paper paper = new Paper(1, "示例日报");
        papers.add(paper);
        for (String date : paper.dates()) {
            for (int page = 1; page <= 2; page++) {
                for (int k = 1; k <= 2; k++) {
                    paperArticles.add(new PaperArticle(nextId(), 1, date, page, date + " 第" + page + "版 稿件" + k, T0));
                }
            }
        }

        for (int i = 1; i <= 2; i++) {
            Question post = new Question(nextId(), 19, "1", "示例读者", "互动话题" + i, "互动内容" + i, T0 + i * 60000L);
            post.status = "审批通过";
            questions.add(post);
        }

        notices.add(new String[]{"欢迎使用", "欢迎使用示例客户端。", time(T0)});
        notices.add(new String[]{"版本更新", "新版本已发布。", time(T0 + 3600000L)});

        User demo = new User(1);
        demo.phone = "13800000000";
        demo.password = Handlers.md5("demo"); // as the app sends it
        demo.nickname = "示例读者";
        users.put(demo.uid, demo);
        Comment c = new Comment(nextId(), top.id, 0, -1, -1, "1", "示例读者", "第一条评论", null, T0 + 120000L);
        comments.add(c);
        // political situation (added last, so the ids above stay as they were)
        fill(columnById(67), 3);
        fill(columnById(67211), 2);
    }

    // ---- look-ups -------------------------------------------------------------------------

    public synchronized Column columnById(int id) {
        for (Column c : columns) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** Whether column id is the column under or one of its descendants. */
    synchronized boolean isUnder(int id, int under) {
        for (Column c = columnById(id); c != null; c = columnById(c.parentId)) {
            if (c.id == under) {
                return true;
            }
        }
        return false;
    }

    public synchronized Article articleById(int id) {
        for (Article a : articles) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    synchronized List<Column> children(int parentId) {
        List<Column> out = new ArrayList<>();
        for (Column c : columns) {
            if (c.parentId == parentId) {
                out.add(c);
            }
        }
        return out;
    }

    /** Articles of a column (not adverts) in list order: tops first, then newest (highest id) first. */
    public synchronized List<Article> columnArticles(int columnId) {
        List<Article> out = new ArrayList<>();
        for (Article a : articles) {
            if (a.columnId == columnId && a.adType == null) {
                out.add(a);
            }
        }
        out.sort((x, y) -> x.top != y.top ? (x.top ? -1 : 1) : Integer.compare(y.id, x.id));
        return out;
    }

    synchronized List<Article> adverts(int columnId) {
        List<Article> out = new ArrayList<>();
        for (Article a : articles) {
            if (a.columnId == columnId && a.adType != null) {
                out.add(a);
            }
        }
        return out;
    }

    synchronized Comment comment(int id) {
        for (Comment c : comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    synchronized Question question(int id) {
        for (Question q : questions) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    synchronized PaperArticle paperArticle(int id) {
        for (PaperArticle a : paperArticles) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    /** Whether id names something readers comment on, praise or keep: an article, live, campaign,
     * question or e-paper article. */
    synchronized boolean commentable(int id) {
        return articleById(id) != null || lives.containsKey(id) || campaigns.containsKey(id)
                || question(id) != null || paperArticle(id) != null;
    }

    /** How many (distinct) users praised an article. */
    public synchronized int praiseCount(int articleId) {
        Set<String> s = praises.get(articleId);
        return s == null ? 0 : s.size();
    }

    synchronized int commentCount(int articleId, int source) {
        int n = 0;
        for (Comment c : comments) {
            if (c.articleId == articleId && c.source == source) {
                n++;
            }
        }
        return n;
    }

    synchronized User userByUid(String uid) {
        try {
            return users.get(Integer.parseInt(uid.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!u.cancelled && phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    // ---- mutators for tests ----------------------------------------------------------------

    /** Adds a column under parentId; returns it. */
    public synchronized Column addColumn(int id, int parentId, String name, String type, String style) {
        columnVersion++;
        return col(id, parentId, name, type, style);
    }

    /** Inserts a module of the type, showing column, in the list of listColumnId. */
    public synchronized void insertModule(int listColumnId, int type, int column, String subIDs) {
        modules.add(new Module(listColumnId, type, column, subIDs));
    }

    /** Adds an article to a column; returns it (its id is the next free one, so it lists first). */
    public synchronized Article addArticle(int columnId, int type, String title) {
        Article a = art(columnId, type, title);
        if (type == LIVE) {
            a.linkId = 1;
        }
        return a;
    }

    /** Adds a post to a live; returns its id. */
    public synchronized int addLivePost(int liveId, String user, String content) {
        LivePost p = new LivePost(nextId(), user, content, System.currentTimeMillis());
        lives.get(liveId).posts.add(p);
        return p.id;
    }

    /** Adds a picture ("1"), a video ("2") or a recording ("3", sent as the post's audioUrl) to a live post. */
    public synchronized void addLiveAttachment(int liveId, int postId, String type, String url) {
        for (LivePost p : lives.get(liveId).posts) {
            if (p.id == postId) {
                p.attachments.add(new String[]{type, url});
            }
        }
    }

    /** Adds a reader's comment on what id names, listed under source (1: a live's chat room); returns its id. */
    public synchronized int addComment(int id, int source, String userName, String content) {
        Comment c = new Comment(nextId(), id, source, -1, -1, "1", userName, content, null, System.currentTimeMillis());
        comments.add(c);
        return c.id;
    }

    /** Adds a member's reply to a comment (the commented member finds it in replies); returns its id. */
    public synchronized int addReply(int parentId, String userId, String userName, String content) {
        Comment p = comment(parentId);
        Comment c = new Comment(nextId(), p.articleId, p.source, parentId, p.rootId >= 0 ? p.rootId : p.id, userId,
                userName, content, null, System.currentTimeMillis());
        comments.add(c);
        return c.id;
    }

    /** Signs a user up for a campaign, as activityJoin does. */
    public synchronized void join(int campaignId, String userId) {
        campaigns.get(campaignId).joined.put(userId, new String[]{"", ""});
    }

    /** A user's question or ask-gov post (column 3), awaiting review, as the submit endpoints store it; its id. */
    public synchronized int ask(int columnId, String userId, String userName, String title, String content) {
        Question q = new Question(nextId(), columnId, userId, userName, title, content, System.currentTimeMillis());
        questions.add(q);
        return q.id;
    }

    /** Answers a question or ask-gov post and marks it approved. */
    public synchronized void answerQuestion(int questionId, String answer) {
        for (Question q : questions) {
            if (q.id == questionId) {
                q.answer = answer;
                q.status = "审批通过";
            }
        }
    }

    /** Posted comments (and replies) of an article. */
    public synchronized List<Comment> commentsOf(int articleId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) {
            if (c.articleId == articleId) {
                out.add(c);
            }
        }
        return out;
    }

    /** Changes the template version, so the config names a new zip. */
    public synchronized void setTemplateVersion(String version) {
        templateVersion = version;
    }

    /** Sets the splash ad of the config: type 0 picture / 1 web page, shown for seconds (<= 1: none). */
    public synchronized void setSplash(int type, int seconds) {
        splashType = type;
        splashTime = seconds;
    }

    /** Sets the config's paperPeriods; null leaves it out of the config. */
    public synchronized void setPaperPeriods(String periods) {
        paperPeriods = periods;
    }

    /** Adds a site notice (sysMessages lists it first). */
    public synchronized void addNotice(String title, String content) {
        notices.add(new String[]{title, content, time(System.currentTimeMillis())});
    }

    /** Sets the version MobileApp offers (newer than the app's: an update). */
    public synchronized void setLatestVersion(String version, String log) {
        latestVersion = version;
        updateLog = log;
    }

    /** Adds a member with a phone and the password as the app sends it; returns the uid. */
    public synchronized int addUser(String phone, String password, String nickname) {
        User u = new User(nextId());
        u.phone = phone;
        u.password = password;
        u.nickname = nickname;
        users.put(u.uid, u);
        return u.uid;
    }

    /** Whether a user keeps an article (or campaign...) among the favourites. */
    public synchronized boolean hasFavourite(String userId, int id) {
        LinkedHashMap<Integer, String> favs = favourites.get(userId);
        return favs != null && favs.containsKey(id);
    }

    /** The columns a user (or a signed-out device) subscribed. */
    public synchronized Set<Integer> subscriptionsOf(String who) {
        Set<Integer> s = subscriptions.get(who);
        return s == null ? new HashSet<>() : new HashSet<>(s);
    }

    /** The authors a user follows. */
    public synchronized Set<Integer> followsOf(String userId) {
        Map<Integer, String> s = follows.get(userId);
        return s == null ? new HashSet<>() : new HashSet<>(s.keySet());
    }

    /** The userName the user's last follow was sent with. */
    public synchronized String followerName(String userId) {
        return followerNames.get(userId);
    }

    public synchronized User user(int uid) {
        return users.get(uid);
    }

    public synchronized List<Question> questions() {
        return new ArrayList<>(questions);
    }

    /** The users signed up for a campaign. */
    public synchronized Set<String> joinedOf(int campaignId) {
        Campaign c = campaigns.get(campaignId);
        return c == null ? new HashSet<>() : new HashSet<>(c.joined.keySet());
    }
}
