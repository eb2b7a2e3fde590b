// Replacement server for the app's backend (stand-in): the tour group: banners, search and join, sign-in tasks, itinerary, team photos, room numbers, activities, paid items, questionnaires, the game, and their :6080 pages.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GroupApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private GroupApi() {
    }

    static void install() {
        Server.route("homePage_getListByApp.action", req -> rows(copies(Store.table("banners"))), "rows", List.of());
        Server.route("group_getListByGroupCode.action", req -> {
            req.auth();
            List<Map<String, Object>> rows = copies(Store.where("groups", "group_code", req.p("group_code")));
            for (Map<String, Object> g : rows) g.put("group_num", memberCount(g));
            return rows(rows);
        }, "rows", List.of());
        Server.route("groupUserRelate_saveOrUpdate.action", req -> {
            Map<String, Object> u = req.auth();
            if (!"".equals(u.get("group_code"))) throw Server.fail("你已加入团");
            Map<String, Object> g = Store.find("groups", "group_code", req.p("group_code"));
            if (g == null) throw Server.fail("没有该团");
            u.put("group_code", g.get("group_code"));
            u.put("easemob_groupid", g.get("easemob_groupid"));
            ChatApi.invite(u, g);
            return Server.ok("加入成功");
        });
        Server.route("group_getListBasicDao.action", req -> {
            member(req);
            Map<String, Object> g = Store.find("groups", "group_code", req.p("group_code"));
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> m : Store.where("users", "group_code", g.get("group_code"))) {
                members.add(pick(m, "user_id", "user_code", "user_name", "user_nick", "photo"));
            }
            Map<String, Object> r = Server.ok("获取成功", "group_num", memberCount(g), "groupMemberList", members);
            r.putAll(pick(g, "group_id", "group_code", "group_name", "group_notice", "user_id", "easemob_groupid"));
            return r;
        }, "groupMemberList", List.of());
        Server.route("groupUserRelate_exitGroup.action", req -> {
            Map<String, Object> u = member(req);
            Map<String, Object> g = Store.find("groups", "group_code", u.get("group_code"));
            boolean host = eq(g.get("user_id"), u.get("user_id"));
            for (Map<String, Object> m : host ? Store.where("users", "group_code", g.get("group_code")) : List.of(u)) {
                m.put("group_code", "");
                m.put("easemob_groupid", "");
            }
            if (host) Store.table("groups").remove(g);
            return Server.ok(host ? "解散成功" : "退出成功");
        });

        Server.route("signUserRelate_getList.action", req -> {
            Map<String, Object> u = member(req);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : newestFirst(Store.where("signs", "group_code", u.get("group_code")))) {
                Map<String, Object> r = signRecord(t, u);
                if ("已删除".equals(r.get("sign_flag_name"))) continue;
                Map<String, Object> row = Store.row("id", r.get("id"), "sign_flag_name", r.get("sign_flag_name"));
                row.putAll(t);
                rows.add(row);
            }
            if (!req.p("page").isEmpty() && !req.p("rows").isEmpty()) {
                int size = Integer.parseInt(req.p("rows"));
                int from = Math.min(rows.size(), Math.max(0, Integer.parseInt(req.p("page")) - 1) * size);
                rows = rows.subList(from, Math.min(rows.size(), from + size));
            }
            return rows(rows);
        }, "rows", List.of());
        Server.route("signUserRelate_add.action", req -> {
            Map<String, Object> u = member(req);
            Map<String, Object> r = signRecord(inGroup("signs", "sign_id", req.p("sign_id"), u, "没有该签到"), u);
            if (!"未签到".equals(r.get("sign_flag_name"))) throw Server.fail("你已经签到过了");
            r.put("sign_flag_name", "已签到");
            return Server.ok("签到成功");
        });
        Server.route("signUserRelate_deleteByIdByApp.action", req -> {
            Map<String, Object> u = req.auth();
            int deleted = 0;
            for (String id : req.p("id").split(",")) {
                Map<String, Object> r = Store.find("sign_users", "id", id.trim());
                if (r != null && eq(r.get("user_id"), u.get("user_id")) && "已签到".equals(r.get("sign_flag_name"))) {
                    r.put("sign_flag_name", "已删除");
                    deleted++;
                }
            }
            if (deleted == 0) throw Server.fail("没有可删除的签到记录");
            return Server.ok("删除成功");
        });

        listRoute("route_getGroupRouteListByApp.action", "routes");
        Server.route("routeDesc_getList.action", req -> {
            Map<String, Object> route = inGroup("routes", "route_id", req.p("route_id"), req.auth(), "没有该行程");
            List<Map<String, Object>> rows = copies(Store.where("sceneries", "route_id", route.get("route_id")));
            if (rows.isEmpty()) throw Server.fail("该行程还没有景点");
            for (Map<String, Object> s : rows) s.putAll(pick(route, "route_name", "create_date", "user_nick"));
            return rows(rows);
        }, "rows", List.of());

        Server.route("beautyPhoto_getList.action", req -> rows(newestFirst(groupRows(req, "beauty_photos"))), "rows", List.of());
        Server.route("beautyPhoto_saveOrUpdate.action", req -> {
            Map<String, Object> u = member(req);
            if (req.p("beauty_photo").isEmpty()) throw Server.fail("请添加图片");
            photoPost(u, Store.newId(), Store.now(), req.p("beauty_photo"));
            return Server.ok("上传成功");
        });
        Server.route("beautyPhoto_deleteById.action", req -> {
            Map<String, Object> p = Store.find("beauty_photos", "id", req.p("id"));
            if (p == null || !eq(p.get("user_id"), req.auth().get("user_id"))) throw Server.fail("只能删除自己的相册");
            Store.table("beauty_photos").remove(p);
            return Server.ok("删除成功");
        });

        listRoute("grogShopNum_getList.action", "rooms");
        Server.route("grogShopNum_addHouse.action", req -> {
            Map<String, Object> u = member(req);
            String num = req.p("house_num").trim();
            if (num.isEmpty()) throw Server.fail("请输入房号");
            Map<String, Object> r = findBy("rooms", "group_code", u.get("group_code"), "user_id", u.get("user_id"));
            if (r == null) r = Store.insert("rooms", "id", Store.newId(), "group_code", u.get("group_code"), "user_id", u.get("user_id"));
            r.put("user_nick", u.get("user_nick"));
            r.put("house_num", num);
            return Server.ok("提交成功");
        });

        listRoute("freeActivity_getList.action", "free_activities");
        listRoute("costItem_getList.action", "cost_items");
        listRoute("questionnaireRelease_getListBU.action", "questionnaires");

        Server.route("game_gradeScore.action", req -> {
            Map<String, Object> u = member(req);
            Map<String, Object> game = Store.find("games", "group_code", u.get("group_code"));
            if (game == null) throw Server.fail("当前没有游戏");
            int score;
            try {
                score = Integer.parseInt(req.p("grade_score").trim());
            } catch (NumberFormatException e) {
                throw Server.fail("请输入正确的分数");
            }
            Map<String, Object> s = findBy("game_scores", "game_id", game.get("game_id"), "user_id", u.get("user_id"));
            if (s == null) s = Store.insert("game_scores", "game_id", game.get("game_id"), "user_id", u.get("user_id"));
            s.put("grade_score", score);
            return Server.ok("评分成功");
        });
        Server.route("game_getAllMassageByGameId.action", req -> {
            Map<String, Object> game = inGroup("games", "game_id", req.p("game_id"), req.auth(), "没有该游戏");
            List<Map<String, Object>> scores = Store.where("game_scores", "game_id", game.get("game_id"));
            long total = 0;
            for (Map<String, Object> s : scores) total += (Integer) s.get("grade_score");
            String average = scores.isEmpty() ? "0" : BigDecimal.valueOf(total)
                    .divide(BigDecimal.valueOf(scores.size()), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            return Server.ok("获取成功", "gameMassage", Store.row("grade_num", String.valueOf(scores.size()),
                    "total_score", String.valueOf(total), "final_score", average));
        });

        Server.route("ziyouhuodongxiangqing.html", req -> {
            Map<String, Object> a = Store.find("free_activities", "id", req.p("id"));
            return a == null ? page("没有该活动", "") : page(s(a, "activity_name"), s(a, "activity_photo"), s(a, "activity_intro"),
                    "发布：" + s(a, "user_nick") + " " + s(a, "create_date"));
        });
        Server.route("zifeixiangmuxiangqing.html", req -> {
            Map<String, Object> i = Store.find("cost_items", "id", req.p("id"));
            return i == null ? page("没有该项目", "") : page(s(i, "item_name"), s(i, "item_photo"), "价格：¥" + s(i, "item_price"),
                    s(i, "item_intro"));
        });
        Server.route("diaochawenjuan_1.html", req -> {
            Map<String, Object> q = Store.find("questionnaires", "questionnaire_id", req.p("questionnaire_id"));
            if (q == null) return page("没有该问卷", "");
            List<String> lines = new ArrayList<>();
            for (Map<String, Object> question : Store.where("questions", "questionnaire_id", q.get("questionnaire_id"))) {
                lines.add(lines.size() / 2 + 1 + ". " + s(question, "question_content"));
                lines.add(s(question, "question_choice"));
            }
            return page(s(q, "questionnaire_name"), "", lines.toArray(new String[0]));
        });
    }

    /** Only what the app reads and cannot create, for the seeded group 100001 and its host (user 1). */
    static void seed() {
        Map<String, Object> host = Store.find("users", "user_id", "1");
        String code = "100001";
        for (int i = 0; i < 3; i++) {
            Store.insert("banners", "home_pic", Server.image("banner" + (i + 1) + ".png", new int[]{0xEF6C00, 0x00838F, 0x6A1B9A}[i]));
        }

        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        sign(host, "1", "1", now.minusHours(2), now.plusMinutes(90), now.plusHours(2), "酒店大堂", "早餐后在大堂集合，乘车去石林");
        sign(host, "2", "2", now.minusHours(1), now.plusHours(3), null, "", "到达石林景区后请签到");
        sign(host, "3", "1", now.minusMinutes(30), now.plusHours(23), now.plusHours(24), "古城南门", "明早古城南门集合，游览大理古城");

        route(host, "1", "第一天 昆明—石林", "2026-12-02", 0x43A047, "石林", "九乡溶洞");
        route(host, "2", "第二天 大理古城", "2026-12-03", 0x1E88E5, "洱海", "崇圣寺三塔");

        photoPost(host, "1", "2026-12-02 18:30:00", Server.image("team1.png", 0xF9A825) + "," + Server.image("team2.png", 0x8D6E63)
                + "," + Server.image("team3.png", 0x5C6BC0));
        photoPost(host, "2", "2026-12-03 19:00:00", Server.image("team4.png", 0x26A69A));

        Store.insert("free_activities", "id", "1", "group_code", code, "activity_name", "洱海骑行", "activity_intro",
                "下午自由活动，可在古城租车沿洱海骑行，六点前回酒店。", "activity_photo", Server.image("free1.png", 0x29B6F6),
                "create_date", "2026-12-03 09:00:00", "user_nick", host.get("user_nick"));
        Store.insert("free_activities", "id", "2", "group_code", code, "activity_name", "古城夜游", "activity_intro",
                "晚饭后自由逛古城夜市，注意保管好财物。", "activity_photo", Server.image("free2.png", 0x7E57C2),
                "create_date", "2026-12-03 17:00:00", "user_nick", host.get("user_nick"));

        Store.insert("cost_items", "id", "1", "group_code", code, "item_name", "三道茶歌舞表演", "item_price", "180", "item_photo",
                Server.image("item1.png", 0xD81B60) + "," + Server.image("item2.png", 0xFFB300), "item_intro", "白族三道茶与歌舞表演，约九十分钟。");
        Store.insert("cost_items", "id", "2", "group_code", code, "item_name", "玉龙雪山索道", "item_price", "280", "item_photo",
                Server.image("item3.png", 0x90A4AE), "item_intro", "大索道往返，含氧气瓶一个。");

        Store.insert("questionnaires", "release_id", "1", "questionnaire_id", "1", "questionnaire_name", "行程满意度调查",
                "user_id", "1", "group_code", code);
        question("1", "1", "您对本次行程的整体安排满意吗？", "A.非常满意  B.满意  C.一般  D.不满意");
        question("2", "1", "您对导游的服务满意吗？", "A.非常满意  B.满意  C.一般  D.不满意");
        question("3", "1", "您对行程还有什么建议？", "");

        Store.insert("games", "game_id", "1", "group_code", code);
    }

    private static void listRoute(String name, String table) {
        Server.route(name, req -> rows(groupRows(req, table)), "rows", List.of());
    }

    private static Map<String, Object> rows(List<Map<String, Object>> rows) {
        return Server.ok("获取成功", "rows", rows);
    }

    /** The session's user, who must be a member of the group the request names. */
    private static Map<String, Object> member(Server.Req req) {
        Map<String, Object> u = req.auth();
        if (req.p("group_code").isEmpty() || !req.p("group_code").equals(u.get("group_code"))) throw Server.fail("你还没有加入该团");
        return u;
    }

    private static List<Map<String, Object>> groupRows(Server.Req req, String table) {
        return copies(Store.where(table, "group_code", member(req).get("group_code")));
    }

    /** The row whose key holds the value, refused unless it belongs to the user's group. */
    private static Map<String, Object> inGroup(String table, String key, String value, Map<String, Object> user, String missing) {
        Map<String, Object> r = Store.find(table, key, value);
        if (r == null || "".equals(user.get("group_code")) || !eq(r.get("group_code"), user.get("group_code"))) throw Server.fail(missing);
        return r;
    }

    private static Map<String, Object> findBy(String table, String k1, Object v1, String k2, Object v2) {
        for (Map<String, Object> r : Store.where(table, k1, v1)) {
            if (eq(r.get(k2), v2)) return r;
        }
        return null;
    }

    /** The user's record of a sign-in task, made unsigned on first sight. */
    private static Map<String, Object> signRecord(Map<String, Object> sign, Map<String, Object> user) {
        Map<String, Object> r = findBy("sign_users", "sign_id", sign.get("sign_id"), "user_id", user.get("user_id"));
        return r != null ? r : Store.insert("sign_users", "id", Store.newId(), "sign_id", sign.get("sign_id"),
                "user_id", user.get("user_id"), "sign_flag_name", "未签到");
    }

    private static String memberCount(Map<String, Object> group) {
        return String.valueOf(Store.where("users", "group_code", group.get("group_code")).size());
    }

    private static List<Map<String, Object>> copies(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) out.add(new LinkedHashMap<>(r));
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, row.get(k));
        return out;
    }

    private static boolean eq(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static String s(Map<String, Object> row, String key) {
        return String.valueOf(row.get(key));
    }

    private static void photoPost(Map<String, Object> user, String id, String date, String photos) {
        Store.insert("beauty_photos", "id", id, "group_code", user.get("group_code"), "user_id", user.get("user_id"),
                "user_nick", user.get("user_nick"), "photo", user.get("photo"), "create_date", date, "beauty_photo", photos);
    }

    private static void sign(Map<String, Object> host, String id, String type, LocalDateTime created, LocalDateTime remind,
                             LocalDateTime gather, String address, String content) {
        Store.insert("signs", "sign_id", id, "group_code", host.get("group_code"), "sign_type", type, "remind_time", TIME.format(remind),
                "gather_time", gather == null ? "" : TIME.format(gather), "gather_address", address, "content", content,
                "create_date", TIME.format(created), "user_nick", host.get("user_nick"), "photo", host.get("photo"));
    }

    private static void route(Map<String, Object> host, String id, String name, String day, int rgb, String... spots) {
        Store.insert("routes", "route_id", id, "group_code", host.get("group_code"), "route_name", name, "route_time", day,
                "route_main_photo", Server.image("route" + id + ".png", rgb), "create_date", day + " 08:00:00",
                "user_nick", host.get("user_nick"));
        for (int i = 0; i < spots.length; i++) {
            String spotId = id + (i + 1);
            Store.insert("sceneries", "route_desc_id", spotId, "route_id", id, "scenery_name", spots[i],
                    "scenery_time", day.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"),
                    "scenery_photo", Server.image("spot" + spotId + ".png", rgb ^ 0x505050 * (i + 1)));
        }
    }

    private static void question(String id, String questionnaire, String content, String choice) {
        Store.insert("questions", "question_id", id, "questionnaire_id", questionnaire, "question_content", content,
                "question_choice", choice);
    }

    private static String page(String title, String photos, String... lines) {
        StringBuilder b = new StringBuilder();
        for (String url : photos.split(",")) {
            if (!url.isEmpty()) b.append("<p><img src=\"").append(Server.esc(url)).append("\"></p>");
        }
        for (String line : lines) {
            if (!line.isEmpty()) b.append("<p>").append(Server.esc(line)).append("</p>");
        }
        return Server.html(title, b.toString());
    }
}
