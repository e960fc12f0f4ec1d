/*
 * Stand-in for the news server (not the real one): the member API under amuc/api/member/. Accounts
 * are kept in memory with their passwords as sent. POST answers carry "success" (the app reads them
 * as ResultBean) and, for a signed-in account, code "1" and the member; a failure has success false,
 * code "0" and the reason in msg and error. The lists (GET) page by "page" (0-based, 20 a page).
 */
package com.galvovex.product.stub;

import com.galvovex.product.stub.NewsData.User;
import com.galvovex.product.stub.NewsServer.HttpError;
import com.galvovex.product.stub.NewsServer.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.galvovex.product.stub.NewsServer.m;

final class MemberHandlers {

    static final String BASE = "amuc/api/member/";
    private static final int PAGE = 20;
    private static final String[] PROVIDERS = {"tencent_QQ", "sina_weibo", "tencent_wechat"};

    private final NewsData d;
    private final Handlers content;

    MemberHandlers(NewsData d, Handlers content) {
        this.d = d;
        this.content = content;
    }

    void register(Map<String, Handlers.Endpoint> routes) {
        routes.put(BASE + "login", this::login);
        routes.put(BASE + "loginOther", this::thirdLogin);
        routes.put(BASE + "register", this::register);
        routes.put(BASE + "forgetPassword", this::forgetPassword);
        routes.put(BASE + "changePassword", this::changePassword);
        routes.put(BASE + "bindPhone", this::bindPhone);
        routes.put(BASE + "modify", this::updateProfile);
        routes.put(BASE + "logout", this::logout);
        routes.put(BASE + "otherAccounts", this::boundAccounts);
        routes.put(BASE + "bind", r -> bind(r, true));
        routes.put(BASE + "unbind", r -> bind(r, false));
        routes.put(BASE + "cancel", this::cancelAccount);
        routes.put(BASE + "uploadHead", this::uploadHead);
        routes.put(BASE + "feedback", this::feedback);
        routes.put(BASE + "myComments", r -> comments(r, false));
        routes.put(BASE + "replies", r -> comments(r, true));
        routes.put(BASE + "sysMessages", this::sysMsg);
        routes.put(BASE + "follows", this::focus);
        routes.put(BASE + "favourites", this::collection);
        routes.put(BASE + "myActivities", this::activities);
        routes.put(BASE + "myAskGov", r -> questions(r, 3, false));
        routes.put("myQuestions", r -> questions(r, 18, true));
    }

    // ---- answers -------------------------------------------------------------------------------

    static Map<String, Object> fail(String reason) {
        return m("success", false, "code", "0", "msg", reason, "error", reason);
    }

    static Map<String, Object> ok(String msg) {
        return m("success", true, "code", "1", "msg", msg);
    }

    private Map<String, Object> account(User u, String msg, boolean thirdParty) {
        Map<String, Object> member = m("uid", String.valueOf(u.uid), "userid", String.valueOf(u.uid),
                "username", u.phone == null ? u.nickname : u.phone, "nickname", u.nickname, "head", u.head,
                "sex", u.sex, "phone", u.phone == null ? "" : u.phone, "email", u.email, "birthday", u.birthday,
                "token", u.token, "score", String.valueOf(u.score));
        Map<String, Object> o = ok(msg);
        o.put("isThirdPartyLogin", thirdParty);
        o.put("member", member);
        o.put("value", member);
        return o;
    }

    private User user(Req r, String key) {
        User u = d.userByUid(r.req(key));
        if (u == null || u.cancelled) {
            throw new HttpError(404, "no user " + r.p.get(key));
        }
        return u;
    }

    // ---- account (POST) -----------------------------------------------------------------------

    /** login (phone, password, devid) */
    private Object login(Req r) {
        r.post();
        String phone = r.req("phone");
        String password = r.req("password");
        synchronized (d) {
            User u = d.userByPhone(phone);
            if (u == null) {
                return fail("用户不存在");
            }
            if (!password.equals(u.password)) {
                return fail("密码错误");
            }
            u.token = UUID.randomUUID().toString();
            return account(u, "登录成功", false);
        }
    }

    /** loginOther (provider, oid, nickname, head, devid): signs in the account bound to oid, or makes one. */
    private Object thirdLogin(Req r) {
        r.post();
        String provider = provider(r);
        String oid = r.req("oid");
        synchronized (d) {
            for (User u : d.users.values()) {
                String[] b = u.bound.get(provider);
                if (!u.cancelled && b != null && b[0].equals(oid)) {
                    u.token = UUID.randomUUID().toString();
                    return account(u, "登录成功", true);
                }
            }
            User u = new User(d.nextId());
            u.nickname = r.opt("nickname", "网友");
            u.head = r.opt("head", "");
            u.token = UUID.randomUUID().toString();
            u.bound.put(provider, new String[]{oid, u.nickname});
            d.users.put(u.uid, u);
            return account(u, "登录成功", true);
        }
    }

    private static String provider(Req r) {
        String p = r.req("provider");
        for (String known : PROVIDERS) {
            if (known.equals(p)) {
                return p;
            }
        }
        throw new HttpError(400, "unknown provider " + p);
    }

    /** register (phone, password, siteid) */
    private Object register(Req r) {
        r.post();
        r.site();
        String phone = r.req("phone");
        String password = r.req("password");
        synchronized (d) {
            if (d.userByPhone(phone) != null) {
                return fail("该手机号已注册");
            }
            User u = new User(d.nextId());
            u.phone = phone;
            u.password = password;
            u.nickname = "读者" + phone.substring(Math.max(0, phone.length() - 4));
            u.token = UUID.randomUUID().toString();
            d.users.put(u.uid, u);
            return account(u, "注册成功", false);
        }
    }

    /** forgetPassword (phone, password): sets a new password for the phone's account. */
    private Object forgetPassword(Req r) {
        r.post();
        String phone = r.req("phone");
        String password = r.req("password");
        synchronized (d) {
            User u = d.userByPhone(phone);
            if (u == null) {
                return fail("用户不存在");
            }
            u.password = password;
            return ok("密码已重置");
        }
    }

    /** changePassword (uid, password, newPassword) */
    private Object changePassword(Req r) {
        r.post();
        String old = r.req("password");
        String now = r.req("newPassword");
        synchronized (d) {
            User u = user(r, "uid");
            if (!old.equals(u.password)) {
                return fail("原密码错误");
            }
            u.password = now;
            return ok("密码已修改");
        }
    }

    /** bindPhone (newPhone, uid) */
    private Object bindPhone(Req r) {
        r.post();
        String phone = r.req("newPhone");
        synchronized (d) {
            User u = user(r, "uid");
            User other = d.userByPhone(phone);
            if (other != null && other != u) {
                return fail("该手机号已被绑定");
            }
            u.phone = phone;
            return account(u, "绑定成功", false);
        }
    }

    /** modify (uid, nickname, sex, birthday): changes only what is sent. */
    private Object updateProfile(Req r) {
        r.post();
        synchronized (d) {
            User u = user(r, "uid");
            u.nickname = r.opt("nickname", u.nickname);
            u.sex = r.opt("sex", u.sex);
            u.birthday = r.opt("birthday", u.birthday);
            return account(u, "修改成功", false);
        }
    }

    /** logout (uid, devid, token): ends the session of that token. */
    private Object logout(Req r) {
        r.post();
        synchronized (d) {
            User u = user(r, "uid");
            String token = r.opt("token", "");
            if (!token.isEmpty() && !token.equals(u.token)) {
                return fail("登录已失效");
            }
            u.token = null;
            return ok("已退出");
        }
    }

    /** otherAccounts (uid): {success, value:{provider:{oid, nickname}}}, a key per bound account. */
    private Object boundAccounts(Req r) {
        r.post();
        synchronized (d) {
            return accounts(user(r, "uid"), "");
        }
    }

    private Map<String, Object> accounts(User u, String msg) {
        Map<String, Object> value = m();
        for (Map.Entry<String, String[]> e : u.bound.entrySet()) {
            value.put(e.getKey(), m("oid", e.getValue()[0], "nickname", e.getValue()[1]));
        }
        Map<String, Object> o = ok(msg);
        o.put("value", value);
        return o;
    }

    /** bind (uid, provider, nickname, oid) / unbind (uid, provider, oid): the accounts after it, as otherAccounts. */
    private Object bind(Req r, boolean add) {
        r.post();
        String provider = provider(r);
        String oid = r.req("oid");
        synchronized (d) {
            User u = user(r, "uid");
            if (add) {
                for (User other : d.users.values()) {
                    String[] b = other.bound.get(provider);
                    if (other != u && !other.cancelled && b != null && b[0].equals(oid)) {
                        return fail("该账号已绑定其他用户");
                    }
                }
                u.bound.put(provider, new String[]{oid, r.opt("nickname", "")});
                return accounts(u, "绑定成功");
            }
            String[] b = u.bound.get(provider);
            if (b == null || !b[0].equals(oid)) {
                return fail("未绑定该账号");
            }
            u.bound.remove(provider);
            return accounts(u, "解绑成功");
        }
    }

    /** cancel (uid, siteid): the account can no longer sign in; its phone is free again. */
    private Object cancelAccount(Req r) {
        r.post();
        r.site();
        synchronized (d) {
            User u = user(r, "uid");
            u.cancelled = true;
            u.token = null;
            return ok("账号已注销");
        }
    }

    /** uploadHead?userId= (multipart, one image): the new avatar URL comes back in msg. */
    private Object uploadHead(Req r) {
        r.post();
        if (r.files.isEmpty()) {
            return fail("没有图片");
        }
        synchronized (d) {
            User u = user(r, "userId");
            String name = "head_" + u.uid + "_" + d.nextId() + ".png";
            d.uploads.put(name, r.files.values().iterator().next());
            u.head = r.base + "upload/" + name;
            Map<String, Object> o = account(u, u.head, false);
            o.put("msg", u.head);
            return o;
        }
    }

    /** feedback (content, devid[, uid]): keeps a reader's feedback. */
    private Object feedback(Req r) {
        r.post();
        String content = r.req("content");
        synchronized (d) {
            d.feedbacks.add(new String[]{r.opt("uid", ""), r.opt("devid", ""), content});
        }
        return ok("感谢您的反馈");
    }

    // ---- lists (GET) ----------------------------------------------------------------------------

    private String title(int id) {
        NewsData.Article a = d.articleById(id);
        if (a != null) {
            return a.title;
        }
        NewsData.Question q = d.question(id);
        if (q != null) {
            return q.title;
        }
        NewsData.Campaign c = d.campaigns.get(id);
        if (c != null) {
            return c.title;
        }
        NewsData.Live l = d.lives.get(id);
        return l != null ? l.title : "";
    }

    /** myComments / replies ?userId=&page= : the user's comments, or replies to them, newest first. */
    private Object comments(Req r, boolean toMe) {
        String user = r.req("userId");
        int page = r.optInt("page", 0);
        List<Object> list = new ArrayList<>();
        synchronized (d) {
            List<NewsData.Comment> all = new ArrayList<>();
            for (NewsData.Comment c : d.comments) {
                NewsData.Comment parent = c.parentId < 0 ? null : d.comment(c.parentId);
                boolean mine = toMe ? parent != null && parent.userId.equals(user) && !c.userId.equals(user)
                        : c.userId.equals(user);
                if (mine) {
                    all.add(c);
                }
            }
            all.sort((x, y) -> Long.compare(y.time, x.time) != 0 ? Long.compare(y.time, x.time) : y.id - x.id);
            for (NewsData.Comment c : NewsServer.page(all, page * PAGE, PAGE)) {
                NewsData.Article a = d.articleById(c.articleId);
                Map<String, Object> o = content.comment(r.base, c);
                o.put("topic", title(c.articleId));
                o.put("articleType", a == null ? 0 : a.type);
                o.put("articleID", c.articleId);
                list.add(o);
            }
        }
        return m("list", list);
    }

    /** sysMessages?siteId=&page= : the site's notices, newest first; "null" when the site has none. */
    private Object sysMsg(Req r) {
        r.site();
        List<Object> list = new ArrayList<>();
        synchronized (d) {
            if (d.notices.isEmpty()) {
                return "null";
            }
            for (int i = d.notices.size() - 1; i >= 0; i--) {
                String[] n = d.notices.get(i);
                list.add(m("id", i + 1, "title", n[0], "content", n[1], "created", n[2]));
            }
        }
        return m("list", NewsServer.page(list, r.optInt("page", 0) * PAGE, PAGE));
    }

    /** follows?uid=&page= : the authors the user follows, as a plain array. */
    private Object focus(Req r) {
        String user = r.req("uid");
        List<Object> list = new ArrayList<>();
        synchronized (d) {
            Map<Integer, String> s = d.follows.get(user);
            if (s != null) {
                for (Map.Entry<Integer, String> e : s.entrySet()) {
                    int id = e.getKey();
                    list.add(m("authorID", id, "id", id, "name", e.getValue(), "duty", "记者",
                            "description", "示例记者简介", "url", r.base + "img/author" + id + ".png",
                            "isSubAuthor", true));
                }
            }
        }
        return NewsServer.page(list, r.optInt("page", 0) * PAGE, PAGE);
    }

    /** favourites?uid=&page= : the user's favourites, latest first. */
    private Object collection(Req r) {
        String user = r.req("uid");
        List<Object> list = new ArrayList<>();
        synchronized (d) {
            java.util.LinkedHashMap<Integer, String> favs = d.favourites.get(user);
            if (favs != null) {
                List<Map.Entry<Integer, String>> all = new ArrayList<>(favs.entrySet());
                java.util.Collections.reverse(all);
                for (Map.Entry<Integer, String> e : NewsServer.page(all, r.optInt("page", 0) * PAGE, PAGE)) {
                    NewsData.Article a = d.articleById(e.getKey());
                    NewsData.Column c = a == null ? null : d.columnById(a.columnId);
                    list.add(m("title", title(e.getKey()), "time", a == null ? "" : NewsData.time(a.time),
                            "url", r.base + "img/a" + e.getKey() + "_s.png", "type", Integer.parseInt(e.getValue()),
                            "articleType", a != null && a.type == NewsData.GALLERY ? 1 : 0,
                            "articleID", e.getKey(), "column", c == null ? "" : c.name));
                }
            }
        }
        return m("list", list);
    }

    /** myActivities?userId=&page= : the campaigns the user joined. */
    private Object activities(Req r) {
        String user = r.req("userId");
        List<Object> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (d) {
            for (NewsData.Campaign c : d.campaigns.values()) {
                if (c.joined.containsKey(user)) {
                    list.add(content.campaign(r.base, c, now));
                }
            }
        }
        return m("list", NewsServer.page(list, r.optInt("page", 0) * PAGE, PAGE));
    }

    /**
     * myAskGov?userId=&page= : the user's ask-gov posts ({list}); myQuestions?type=&siteId=&page=
     * [&userId=] : questions (the user's if named, else the approved ones), a bare array. The app
     * (QuestionListPresenter through MemberApiFactory.getMyQuestionUrl) names the user in "type".
     */
    private Object questions(Req r, int columnId, boolean bare) {
        String user = bare ? r.opt("userId", r.opt("type", "")) : r.req("userId");
        List<Object> list = new ArrayList<>();
        synchronized (d) {
            for (NewsData.Question q : d.questions) {
                boolean match = user.isEmpty() ? "审批通过".equals(q.status) : q.userId.equals(user);
                if (q.columnId == columnId && match) {
                    list.add(content.question(r.base, q));
                }
            }
        }
        List<Object> page = NewsServer.page(list, r.optInt("page", 0) * PAGE, PAGE);
        return bare ? page : m("list", page);
    }
}
