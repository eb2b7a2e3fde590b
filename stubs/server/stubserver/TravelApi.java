// Replacement server for the app's backend (stand-in): travel notes, shares, photo-book products, orders and payment, and the shared-note page.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class TravelApi {
    private TravelApi() {
    }

    static void install() {
        Server.route("travel_getList.action", req -> {
            Object me = req.auth().get("user_id");
            String uid = req.p("user_id"), group = req.p("group_code");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : Store.table("travels")) {
                boolean open = "2".equals(t.get("travel_release_flag"));
                if (uid.isEmpty() ? open && !group.isEmpty() && group.equals(t.get("group_code"))
                        : uid.equals(t.get("user_id")) && (open || uid.equals(me))) rows.add(noteRow(t));
            }
            Collections.reverse(rows);
            rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("travel_release_time"))).reversed());
            return Server.ok("ok", "rows", rows);
        }, "rows", List.of());
        Server.route("travelDesc_getList.action", req ->
                Server.ok("ok", "rows", pages(travel(req.p("travel_id"), req.auth(), false).get("travel_id"))), "rows", List.of());
        Server.route("travel_addTravelAndTravelDesc.action", req -> {
            Map<String, Object> u = req.auth();
            Map<?, ?> json = (Map<?, ?>) Json.parse(req.p("json"));
            if (str(json.get("travel_name")).trim().isEmpty()) throw Server.fail("请输入行程名");
            Map<String, Object> t = Store.row("travel_id", Store.newId(), "travel_name", json.get("travel_name"), "travel_main_photo", "",
                    "travel_release_time", Store.now(), "travel_num", "0", "order_id", "0", "page_num", "0", "user_id", u.get("user_id"),
                    "group_code", u.get("group_code"), "travel_release_flag", req.p("travel_type"));
            addPages(t, json.get("rows"));
            Store.table("travels").add(t);
            return done("发布成功");
        });
        Server.route("travel_deleteByIdByApp.action", req -> {
            Map<String, Object> t = travel(req.p("travel_id"), req.auth(), true);
            Store.table("travels").remove(t);
            Store.table("travel_descs").removeIf(p -> t.get("travel_id").equals(p.get("travel_id")));
            return done("删除成功");
        });
        Server.route("travelDesc_addTravelDescAndAgainRelease.action", req -> {
            Map<String, Object> t = travel(req.p("travel_id"), req.auth(), true);
            addPages(t, ((Map<?, ?>) Json.parse(req.p("new_travelDesc_json"))).get("travelDesc"));
            return done("发布成功");
        });
        Server.route("beenReportTravel_saveOrUpdate.action", req -> {
            Map<String, Object> u = req.auth();
            Map<String, Object> p = Store.find("travel_descs", "travel_desc_id", req.p("travel_desc_id"));
            if (p == null) throw Server.fail("该游记已不存在");
            Store.insert("travel_reports", "report_user_id", u.get("user_id"), "user_id", req.p("user_id"), "travel_desc_id", p.get("travel_desc_id"),
                    "travel_id", p.get("travel_id"), "create_date", Store.now());
            return done("举报成功");
        });
        Server.route("myShare_getToken.action", req -> {
            Map<String, Object> u = req.auth();
            Map<String, Object> t = travel(req.p("travel_id"), u, true);
            String token = UUID.randomUUID().toString().replace("-", "");
            Store.insert("share_tokens", "token", token, "user_id", u.get("user_id"), "travel_id", t.get("travel_id"));
            return done("ok", "token", token);
        });
        Server.route("myShare_saveOrUpdate.action", req -> {
            Map<String, Object> u = req.auth();
            Map<String, Object> issued = Store.find("share_tokens", "token", req.p("token"));
            if (issued == null || !issued.get("user_id").equals(u.get("user_id"))) throw Server.fail("分享失败");
            Map<String, Object> t = travel(issued.get("travel_id"), u, true);
            Object token = issued.get("token");
            Map<String, Object> s = Store.find("shares", "token", token);
            if (s == null) {
                s = Store.insert("shares", "share_id", Store.newId(), "user_id", u.get("user_id"), "travel_id", t.get("travel_id"),
                        "travel_name", "", "token", token, "create_date", Store.now(), "last_update_date", "", "status", "1");
            }
            s.put("travel_name", t.get("travel_name"));
            s.put("last_update_date", Store.now());
            List<Map<String, Object>> copy = new ArrayList<>();
            for (Map<String, Object> p : pages(t.get("travel_id"))) copy.add(new LinkedHashMap<>(p));
            Store.table("share_backups").removeIf(b -> token.equals(b.get("token")));
            Store.insert("share_backups", "token", token, "rows", copy);
            return done("分享成功");
        });
        Server.route("myShareBackups_getList.action", req -> {
            req.auth();
            List<?> rows = snapshot(req.p("token"));
            if (rows == null) throw Server.fail("该分享已不存在");
            return Server.ok("ok", "rows", rows);
        }, "rows", List.of());
        Server.route("index.html", req -> {
            List<?> rows = snapshot(req.p("token"));
            if (rows == null) return Server.html("游记", "<p>该分享已不存在</p>");
            StringBuilder body = new StringBuilder();
            for (Object o : rows) {
                Map<?, ?> p = (Map<?, ?>) o;
                body.append("<div class=\"page\">");
                for (String url : parts(p.get("travel_photo"))) body.append("<img src=\"").append(Server.esc(url)).append("\">");
                body.append("<p>").append(Server.esc(str(p.get("travel_intro")))).append("</p></div>\n");
            }
            return Server.html(str(Store.find("shares", "token", req.p("token")).get("travel_name")), body.toString());
        });
        Server.route("photoAlbum_getList.action", req -> {
            req.auth();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> a : Store.table("photo_albums")) {
                Map<String, Object> r = new LinkedHashMap<>(a);
                r.put("routeDescList", Store.where("album_options", "album_id", a.get("album_id")));
                rows.add(r);
            }
            return Server.ok("ok", "rows", rows);
        }, "rows", List.of());
        Server.route("stock_getCostAndCheck.action", req -> {
            Map<String, Object> c = coupon(req.p("stock_code"), req.auth());
            return done("ok", "rows", List.of(Store.row("stock_cost", c.get("stock_cost"))));
        }, "rows", List.of());
        Server.route("order_commitByApp.action", req -> {
            Map<String, Object> u = req.auth();
            Map<String, Object> t = travel(req.p("travel_id"), u, true);
            Map<String, Object> opt = Store.find("album_options", "id", req.p("id"));
            Map<String, Object> a = opt == null ? null : Store.find("photo_albums", "album_id", opt.get("album_id"));
            if (a == null) throw Server.fail("该商品已下架");
            if (!req.p("order_num").matches("[1-9]\\d{0,2}")) throw Server.fail("请选择购买份数");
            String code = req.p("stock_code");
            int off = code.isEmpty() ? 0 : Integer.parseInt(str(coupon(code, u).get("stock_cost")));
            int total = Math.max(0, Integer.parseInt(str(opt.get("price"))) * Integer.parseInt(req.p("order_num")) - off);
            String id = Store.newId(), bill = "PB" + Store.now().replaceAll("\\D", "") + id;
            Store.insert("orders", "order_id", id, "user_id", u.get("user_id"), "travel_id", t.get("travel_id"), "album_id", a.get("album_id"),
                    "order_title", t.get("travel_name"), "order_main_photo", req.p("goods_cover"), "create_date", Store.now(),
                    "price", opt.get("price"), "album_title", a.get("album_title"), "album_size", a.get("album_size"),
                    "page_num", opt.get("page_num"), "order_total_price", String.valueOf(total), "order_num", req.p("order_num"),
                    "pay_bill_num", bill, "stock_code", code, "pay_flag", "1", "make_flag", "1", "group_code", u.get("group_code"),
                    "get_goods_name", req.p("get_goods_name"), "get_goods_phone", req.p("get_goods_phone"),
                    "get_goods_address", req.p("get_goods_address"), "goods_cover", req.p("goods_cover"),
                    "goods_cover_desc", req.p("goods_cover_desc"), "goods_back_cover", req.p("goods_back_cover"),
                    "goods_back_desc", req.p("goods_back_desc"), "travel_desc_ids", "");
            return Server.ok("下单成功", "key_id", id, "pay_bill_num", bill, "order_total_price", String.valueOf(total), "type", "1");
        });
        Server.route("order_payByCost.action", req -> {
            Map<String, Object> u = req.auth();
            Map<String, Object> o = order(req.p("key_id"), u);
            if ("2".equals(o.get("pay_flag"))) throw Server.fail("该订单已支付");
            Map<String, Object> t = travel(o.get("travel_id"), u, true);
            Map<String, Object> c = str(o.get("stock_code")).isEmpty() ? null : coupon(str(o.get("stock_code")), u);
            int cost = Integer.parseInt(str(u.get("cost"))), total = Integer.parseInt(str(o.get("order_total_price")));
            if (cost < total) throw Server.fail("余额不足，请充值");
            u.put("cost", String.valueOf(cost - total));
            o.put("pay_flag", "2");
            if (c != null) {
                c.put("stock_use_flag", "2");
                c.put("user_id", u.get("user_id"));
            }
            t.put("order_id", o.get("order_id"));
            t.put("page_num", o.get("page_num"));
            return done("支付成功");
        });
        Server.route("payRecord_goPayByWeiXinByTourist.action", req -> {
            throw Server.fail("微信支付暂不可用，请使用余额支付");
        });
        Server.route("makeTravel_commitMake.action", req -> {
            Map<String, Object> u = req.auth();
            Map<String, Object> o = order(req.p("order_id"), u);
            if (!"2".equals(o.get("pay_flag"))) throw Server.fail("该订单未支付");
            if ("2".equals(o.get("make_flag"))) throw Server.fail("该订单已提交制作");
            Map<String, Object> t = travel(o.get("travel_id"), u, true);
            List<String> ids = parts(req.p("travel_desc_ids"));
            if (ids.isEmpty()) throw Server.fail("请选择要生产制作的游记");
            if (ids.size() > Integer.parseInt(str(o.get("page_num")))) throw Server.fail("页数足够了，不能再增加了");
            for (String id : ids) {
                Map<String, Object> p = Store.find("travel_descs", "travel_desc_id", id);
                if (p == null || !t.get("travel_id").equals(p.get("travel_id"))) throw Server.fail("请重新选择游记页");
            }
            o.put("travel_desc_ids", String.join(",", ids));
            o.put("make_flag", "2");
            t.put("order_id", "0");
            return done("提交成功");
        });
    }

    /** The photo-book products and, in the host's group, one public note by the host and one private note by the member. */
    static void seed() {
        Store.insert("photo_albums", "album_id", "1", "album_title", "精装旅行相册", "album_size", "20cm×20cm",
                "album_desc", "硬壳封面，铜版纸内页，每页一个游记页面", "show_photo", Server.image("album1.png", 0x6D4C41));
        Store.insert("photo_albums", "album_id", "2", "album_title", "轻便旅行画册", "album_size", "A5",
                "album_desc", "软封面，骑马钉装订，轻薄便携", "show_photo", Server.image("album2.png", 0x00838F));
        option("1", "1", "3", "39");
        option("2", "1", "6", "69");
        option("3", "1", "9", "99");
        option("4", "2", "2", "29");
        option("5", "2", "4", "49");
        String lake = Server.image("note_lake.png", 0x1E88E5), town = Server.image("note_town.png", 0x8D6E63),
                hill = Server.image("note_hill.png", 0x43A047), sun = Server.image("note_sunset.png", 0xFB8C00);
        Store.insert("travels", "travel_id", "1", "travel_name", "大理洱海一日", "travel_main_photo", lake,
                "travel_release_time", "2026-12-03 20:30:00", "travel_num", "6", "order_id", "0", "page_num", "0",
                "user_id", "1", "group_code", "100001", "travel_release_flag", "2");
        page("1", "1", "1", lake, "清晨的洱海，水天一色。");
        page("2", "1", "3", town + "," + hill, "古城的石板路，苍山就在身后。");
        page("3", "1", "4", sun + "," + lake + "," + town, "日落时分回到双廊，一天就这样过去了。");
        String sea = Server.image("note_sea.png", 0x0097A7), tea = Server.image("note_tea.png", 0x7CB342);
        Store.insert("travels", "travel_id", "2", "travel_name", "丽江古城漫步", "travel_main_photo", town,
                "travel_release_time", "2026-12-05 21:00:00", "travel_num", "9", "order_id", "0", "page_num", "0",
                "user_id", "2", "group_code", "100001", "travel_release_flag", "1");
        page("4", "2", "1", town, "四方街的清晨，人还不多。");
        page("5", "2", "2", tea + "," + hill, "在茶马古道上喝了一杯普洱。");
        page("6", "2", "5", sea + "," + sun + "," + lake + "," + tea, "拉市海骑马，看夕阳落进湖里。");
        page("7", "2", "7", hill + "," + sea, "玉龙雪山脚下，云一直在变。");
    }

    private static void option(String id, String album, String pages, String price) {
        Store.insert("album_options", "id", id, "album_id", album, "page_num", pages, "price", price);
    }

    private static void page(String id, String travel, String model, String photos, String intro) {
        Store.insert("travel_descs", "travel_desc_id", id, "travel_id", travel, "travel_model", model, "travel_photo", photos,
                "travel_intro", intro);
    }

    /** {"status":1,"desc":desc,...}: the reply for callers that read status with getInt. */
    private static Map<String, Object> done(String desc, Object... kv) {
        Map<String, Object> m = Server.ok(desc, kv);
        m.put("status", 1);
        return m;
    }

    /** The note; refuses when it is gone, or when the user may not see it (a private one) or, with own, change it. */
    private static Map<String, Object> travel(Object id, Map<String, Object> user, boolean own) {
        Map<String, Object> t = Store.find("travels", "travel_id", id);
        if (t == null || (own || !"2".equals(t.get("travel_release_flag"))) && !user.get("user_id").equals(t.get("user_id"))) {
            throw Server.fail("该游记已不存在");
        }
        return t;
    }

    /** A list row of a note: the note with its author's avatar and nickname. */
    private static Map<String, Object> noteRow(Map<String, Object> t) {
        Map<String, Object> r = new LinkedHashMap<>(t);
        Map<String, Object> u = Store.find("users", "user_id", t.get("user_id"));
        r.put("photo", u == null ? "" : u.get("photo"));
        r.put("user_nick", u == null ? "" : u.get("user_nick"));
        return r;
    }

    private static List<Map<String, Object>> pages(Object travelId) {
        return Store.where("travel_descs", "travel_id", travelId);
    }

    /** Appends the pages sent (travel_model 1-7, travel_photo "u1,u2", travel_intro) and releases the note again. */
    private static void addPages(Map<String, Object> t, Object sent) {
        List<Map<String, Object>> add = new ArrayList<>();
        for (Object o : sent == null ? List.of() : (List<?>) sent) {
            Map<?, ?> p = (Map<?, ?>) o;
            String model = str(p.get("travel_model")), photo = str(p.get("travel_photo"));
            if (!model.matches("[1-7]") || parts(photo).isEmpty()) throw Server.fail("请为每一页选择模板和图片");
            add.add(Store.row("travel_desc_id", Store.newId(), "travel_id", t.get("travel_id"), "travel_model", model,
                    "travel_photo", photo, "travel_intro", str(p.get("travel_intro"))));
        }
        if (add.isEmpty()) throw Server.fail("请添加图片");
        Store.table("travel_descs").addAll(add);
        List<String> all = new ArrayList<>();
        for (Map<String, Object> p : pages(t.get("travel_id"))) all.addAll(parts(p.get("travel_photo")));
        t.put("travel_main_photo", all.get(0));
        t.put("travel_num", String.valueOf(all.size()));
        t.put("travel_release_time", Store.now());
    }

    /** The non-empty parts of a comma list (picture addresses, page ids). */
    private static List<String> parts(Object list) {
        List<String> out = new ArrayList<>();
        for (String s : str(list).split(",")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    /** The pages saved when the share with this token was made, or null when there is no such share. */
    private static List<?> snapshot(String token) {
        Map<String, Object> b = Store.find("shares", "token", token) == null ? null : Store.find("share_backups", "token", token);
        return b == null ? null : (List<?>) b.get("rows");
    }

    /** The coupon with this code when the user may use it now (usable, not past its end date, not another's); else refuses. */
    private static Map<String, Object> coupon(String code, Map<String, Object> user) {
        Map<String, Object> c = Store.find("coupons", "stock_code", code);
        if (c == null || !"1".equals(c.get("stock_use_flag")) || str(c.get("stock_end_date")).compareTo(Store.now().substring(0, 10)) < 0
                || !str(c.get("user_id")).isEmpty() && !user.get("user_id").equals(c.get("user_id"))) {
            throw Server.fail("优惠券无效");
        }
        return c;
    }

    private static Map<String, Object> order(String id, Map<String, Object> user) {
        Map<String, Object> o = Store.find("orders", "order_id", id);
        if (o == null || !user.get("user_id").equals(o.get("user_id"))) throw Server.fail("该订单不存在");
        return o;
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }
}
