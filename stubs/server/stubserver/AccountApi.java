// Replacement server for the app's backend (stand-in): log-in, registration, the user and the Me tab: codes, sessions, details, addresses, coupons, wallet, messages, about pages, FAQ, feedback, reports.
package stubserver;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static stubserver.Server.fail;
import static stubserver.Server.ok;
import static stubserver.Server.route;
import static stubserver.Store.find;
import static stubserver.Store.insert;
import static stubserver.Store.newId;
import static stubserver.Store.now;
import static stubserver.Store.table;
import static stubserver.Store.userByLogin;
import static stubserver.Store.where;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long CODE_LIFE_MS = 10 * 60 * 1000;

    private AccountApi() {
    }

    static void install() {
        Object[] rows = {"rows", List.of()};
        route("login_getPhoneCheckCodeByOrdinaryUser.action", AccountApi::code);
        route("login_getemailsCheckCodeByOrdinaryUser.action", AccountApi::code);
        route("login_register2OrdinaryUser.action", req -> register(req, "user_phone"));
        route("login_register2OrdinaryUserByEmails.action", req -> register(req, "emails"));
        route("login_byAppOrdinaryUser.action", AccountApi::login);
        route("login_forgetLoginPwd.action", AccountApi::resetPwd);
        route("login_forgetLoginPwdByEmails.action", AccountApi::resetPwd);
        route("login_updateLoginPwd.action", req -> {
            Map<String, Object> u = req.auth();
            if (!u.get("user_login_pwd").equals(req.p("old_login_pwd"))) throw fail("原密码错误");
            u.put("user_login_pwd", checkPwd(req.p("new_login_pwd")));
            return ok("修改成功");
        });
        route("login_logOutPlat.action", req -> {
            table("sessions").removeIf(s -> req.p("sessionid").equals(s.get("sessionid")));
            return ok("退出成功");
        });
        route("appUser_getInfosByApp.action", req -> {
            Map<String, Object> u = req.auth();
            Map<String, Object> infos = pick(u, "user_id", "user_name", "user_nick", "user_phone", "emails", "photo", "cost", "group_code");
            infos.put("my_stock_num", String.valueOf(where("coupons", "user_id", u.get("user_id")).size()));
            infos.put("my_order_num", String.valueOf(where("orders", "user_id", u.get("user_id")).size()));
            return ok("ok", "infos", infos);
        }, "infos", Store.row());
        route("appUser_updateByApp.action", AccountApi::updateUser);

        route("address_getList.action", req -> ok("ok", "rows", where("addresses", "user_id", me(req))), rows);
        route("address_saveOrUpdate.action", req -> {
            String uid = me(req);
            String flag = where("addresses", "user_id", uid).isEmpty() ? "2" : "1";
            save("addresses", req, uid, "get_goods_name", "get_goods_phone", "at_area", "at_street", "at_address", "post_code")
                    .put("default_flag", flag);
            return ok("保存成功");
        });
        route("address_saveDefault.action", req -> {
            String uid = me(req);
            Map<String, Object> a = owned("addresses", "id", req.p("id"), uid);
            for (Map<String, Object> r : where("addresses", "user_id", uid)) r.put("default_flag", r == a ? "2" : "1");
            return ok("设置成功");
        });
        route("address_deleteById.action", req -> {
            String uid = me(req);
            Map<String, Object> a = owned("addresses", "id", req.p("id"), uid);
            table("addresses").remove(a);
            List<Map<String, Object>> left = where("addresses", "user_id", uid);
            if ("2".equals(a.get("default_flag")) && !left.isEmpty()) left.get(0).put("default_flag", "2");
            return ok("删除成功");
        });

        route("stockUserRelate_getListByAppWeb.action", req -> {
            List<Map<String, Object>> mine = where("coupons", "user_id", me(req));
            mine.forEach(AccountApi::expire);
            return ok("ok", "rows", mine);
        }, rows);
        route("stockUserRelate_saveOrUpdate.action", req -> {
            String uid = me(req);
            Map<String, Object> c = find("coupons", "stock_code", req.p("stock_code"));
            if (c == null) throw fail("优惠券不存在");
            if (!"".equals(c.get("user_id"))) throw fail(uid.equals(c.get("user_id")) ? "你已添加过该优惠券" : "该优惠券已被领取");
            if (!"1".equals(expire(c).get("stock_use_flag"))) throw fail("优惠券已过期");
            c.put("user_id", uid);
            return ok("添加成功");
        });

        route("readyMoney_saveOrUpdate.action", req -> {
            Map<String, Object> u = req.auth();
            int cost = Integer.parseInt((String) u.get("cost"));
            int amount;
            try {
                amount = Integer.parseInt(req.p("ready_money_cost"));
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount <= 0) throw fail("提现金额不正确");
            if (amount > cost) throw fail("余额不足");
            u.put("cost", String.valueOf(cost - amount));
            save("withdrawals", req, (String) u.get("user_id"), "ready_money_cost", "card_host", "ready_phone", "bank_name",
                    "bank_subbranch", "card_num", "ready_identity", "remark");
            return ok("提交成功");
        });

        route("message_getListByApp.action", req -> ok("ok", "rows", where("messages", "user_id", me(req))), rows);
        route("message_deleteById.action", req -> delete(req, "messages", "message_id"));
        route("order_getListByApp.action", req -> ok("ok", "rows", mine(req, "orders", "order_id", "order_title",
                "order_total_price", "order_main_photo", "create_date", "price", "album_title", "album_size", "page_num")), rows);
        route("order_deleteByIdByApp.action", req -> delete(req, "orders", "order_id"));
        route("myShare_getList.action", req -> ok("ok", "rows", mine(req, "shares", "share_id", "travel_id", "travel_name",
                "token", "create_date", "last_update_date", "status", "user_id")), rows);
        route("myShare_deleteById.action", req -> delete(req, "shares", "share_id"));

        route("about_getList.action", req -> ok("ok", "rows", table("about")), rows);
        route("commonQuestion_getList.action", req -> ok("ok", "rows", table("faq")), rows);
        route("feedBack_saveOrUpdate.action", req -> {
            save("feedbacks", req, me(req), "feedback_content");
            return ok("提交成功");
        });
        route("beenReport_saveOrUpdate.action", req -> {
            insert("reports", "report_id", newId(), "report_user_id", me(req), "user_id", req.p("user_id"), "id", req.p("id"),
                    "beauty_photo", req.p("beauty_photo"), "been_report_photo", req.p("been_report_photo"), "create_date", now());
            return ok("举报成功");
        });
    }

    /** A new verification code for (account, type): type "1" registration (account must be new), "2" reset (must exist). */
    private static Object code(Server.Req req) {
        String login = req.p("user_login_name");
        String type = req.p("type");
        if (login.isEmpty()) throw fail("请输入账号");
        boolean known = userByLogin(login) != null;
        if ("1".equals(type) && known) throw fail("该账号已注册");
        if ("2".equals(type) && !known) throw fail("该账号不存在");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        table("codes").removeIf(c -> login.equals(c.get("login")) && type.equals(c.get("type")));
        insert("codes", "login", login, "type", type, "code", code, "until", System.currentTimeMillis() + CODE_LIFE_MS);
        return ok("验证码已发送");
    }

    /** Uses up the code given to this account for this purpose, or refuses. */
    private static void useCode(String login, String type, String code) {
        for (Map<String, Object> c : table("codes")) {
            if (login.equals(c.get("login")) && type.equals(c.get("type")) && code.equals(c.get("code"))) {
                table("codes").remove(c);
                if ((Long) c.get("until") < System.currentTimeMillis()) throw fail("验证码已过期");
                return;
            }
        }
        throw fail("验证码错误");
    }

    private static String checkPwd(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) throw fail("请输入6到20位字符的密码");
        return pwd;
    }

    /** Registers the account (a phone or an e-mail, kept under field) after its code is checked. */
    private static Object register(Server.Req req, String field) {
        String login = req.p("user_login_name");
        if (userByLogin(login) != null) throw fail("该账号已注册");
        String pwd = checkPwd(req.p("user_login_pwd"));
        useCode(login, "1", req.p("auth_code"));
        String id = newId();
        insert("users", "user_id", id, "user_code", "AGT" + id, "user_phone", "", "emails", "", "user_login_pwd", pwd,
                "user_name", "", "user_nick", "", "photo", "", "cost", "0", "banned_flag", "1", "group_code", "",
                "easemob_groupid", "").put(field, login);
        return ok("注册成功");
    }

    private static Object login(Server.Req req) {
        Map<String, Object> u = userByLogin(req.p("user_login_name"));
        if (u == null || !u.get("user_login_pwd").equals(req.p("user_login_pwd"))) throw fail("账号或密码错误");
        String sid = UUID.randomUUID().toString().replace("-", "");
        insert("sessions", "sessionid", sid, "user_id", u.get("user_id"));
        Map<String, Object> info = pick(u, "user_id", "user_code", "user_login_pwd", "user_name", "user_nick", "photo",
                "group_code", "easemob_groupid", "banned_flag", "cost");
        info.put("sessionid", sid);
        return ok("登录成功", "resultInfos", info);
    }

    private static Object resetPwd(Server.Req req) {
        String login = req.p("user_login_name");
        Map<String, Object> u = userByLogin(login);
        if (u == null) throw fail("该账号不存在");
        String pwd = checkPwd(req.p("user_login_pwd"));
        useCode(login, "2", req.p("auth_code"));
        u.put("user_login_pwd", pwd);
        return ok("成功");
    }

    /** Updates only the fields sent; a phone or e-mail (both log-in names) may not be another user's. */
    private static Object updateUser(Server.Req req) {
        Map<String, Object> u = req.auth();
        for (String k : new String[]{"user_nick", "user_name", "emails", "user_phone", "photo"}) {
            if (!req.params.containsKey(k)) continue;
            Map<String, Object> other = k.equals("emails") || k.equals("user_phone") ? userByLogin(req.p(k)) : null;
            if (other != null && other != u) throw fail(k.equals("emails") ? "该邮箱已被使用" : "该手机号已被使用");
            u.put(k, req.p(k));
        }
        return ok("修改成功");
    }

    /** The session's user_id; refuses when the session is not live. */
    private static String me(Server.Req req) {
        return (String) req.auth().get("user_id");
    }

    /** A copy of the row with only these keys, as strings ("" for none). */
    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, Objects.toString(row.get(k), ""));
        return m;
    }

    /** The session user's rows of a table, each cut down to these keys. */
    private static List<Map<String, Object>> mine(Server.Req req, String table, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : where(table, "user_id", me(req))) out.add(pick(r, keys));
        return out;
    }

    /** The row with key = id that belongs to the user, or a refusal. */
    private static Map<String, Object> owned(String table, String key, String id, String uid) {
        for (Map<String, Object> r : where(table, key, id)) {
            if (uid.equals(String.valueOf(r.get("user_id")))) return r;
        }
        throw fail("记录不存在");
    }

    /** Deletes the user's rows whose key is the sent id or one of a comma list of ids. */
    private static Object delete(Server.Req req, String table, String key) {
        String uid = me(req);
        List<String> ids = List.of(req.p(key).split(","));
        if (!table(table).removeIf(r -> uid.equals(String.valueOf(r.get("user_id"))) && ids.contains(String.valueOf(r.get(key))))) {
            throw fail("记录不存在");
        }
        return ok("删除成功");
    }

    /** Stores a user's request: a new id, the user, the sent fields, status and dates. */
    private static Map<String, Object> save(String table, Server.Req req, String uid, String... keys) {
        Map<String, Object> r = insert(table, "id", newId(), "user_id", uid);
        for (String k : keys) r.put(k, req.p(k));
        r.put("status", "1");
        r.put("create_date", now());
        r.put("last_update_date", r.get("create_date"));
        return r;
    }

    /** Marks a usable coupon past its end date as expired ("3"). */
    private static Map<String, Object> expire(Map<String, Object> c) {
        if ("1".equals(c.get("stock_use_flag")) && String.valueOf(c.get("stock_end_date")).compareTo(LocalDate.now().toString()) < 0) {
            c.put("stock_use_flag", "3");
        }
        return c;
    }

    static void seed() {
        about("用户注册协议", "注册前请阅读", "<p>欢迎注册爱跟团。注册即表示您同意遵守本平台的各项规则，妥善保管账号和密码，不发布违法或侵权内容。</p>");
        about("商务合作", "与我们合作", "<p>旅行社、酒店和景区如需合作，请发邮件至 business@example.com，我们会在三个工作日内回复。</p>");
        about("平台介绍", "关于爱跟团", "<p>爱跟团是为跟团游客和导游打造的手机平台：团队聊天、行程、签到、游记和相册，一站完成。</p>");
        faq("如何加入旅游团？", "在“我的团”页面点右上角的“+”，输入导游提供的团号即可申请加入。");
        faq("忘记密码怎么办？", "在登录页点“找回密码”，用注册时的手机号或邮箱获取验证码后设置新密码。");
        faq("优惠券怎么使用？", "在“我的-优惠券”中添加券码，制作相册下单时即可选择可用的优惠券。");
        coupon("AGT50OFF", "50", "2027-12-31", "1");
        coupon("AGT30OFF", "30", "2027-06-30", "1");
        coupon("AGT20OFF", "20", "2027-03-31", "1");
        coupon("AGT10OLD", "10", "2026-06-30", "3");
        message("1", "2", "欢迎使用爱跟团", "<p>您的导游账号已开通，可以创建旅游团并邀请游客加入。</p>", "2026-12-01 09:30:00");
        message("1", "2", "平台服务升级通知", "<p>平台将于本周日凌晨2点至4点进行升级维护，期间可能无法登录。</p>", "2026-12-10 18:00:00");
        message("2", "2", "欢迎使用爱跟团", "<p>感谢注册爱跟团，祝您旅途愉快！</p>", "2026-12-02 10:00:00");
        message("2", "1", "相册优惠活动", "<p>本月制作旅行相册可使用优惠券，在“我的-优惠券”中输入券码即可添加。</p>", "2026-12-05 12:00:00");
        message("2", "2", "出行安全提示", "<p>出行请随身携带身份证件，注意人身和财物安全。</p>", "2026-12-12 08:00:00");
    }

    private static void about(String title, String intro, String desc) {
        insert("about", "id", newId(), "ab_title", title, "ab_intro", intro, "ab_desc", desc, "create_date", "2026-11-01 09:00:00",
                "last_update_date", "2026-11-01 09:00:00", "status", "1");
    }

    private static void faq(String title, String answer) {
        insert("faq", "id", newId(), "question_title", title, "question_desc", title, "question_answer", answer, "user_id", "",
                "user_nick", "", "status", "1", "create_date", "2026-11-01 09:00:00", "last_update_date", "2026-11-01 09:00:00");
    }

    private static void coupon(String code, String cost, String endDate, String flag) {
        insert("coupons", "stock_code", code, "stock_cost", cost, "stock_end_date", endDate, "user_id", "", "stock_use_flag", flag);
    }

    private static void message(String userId, String type, String title, String desc, String date) {
        insert("messages", "message_id", newId(), "message_title", title, "message_desc", desc, "last_update_date", date,
                "create_date", date, "is_read", "0", "message_type", type, "status", "1", "user_id", userId);
    }
}
