/*
 * Maps home-page, search, shop, menu and cart request paths, registered through register, to
 * handlers that read request parameters and answer with JSON built from one shared Store. Shop
 * lists are filtered, ordered by rankType through sort, and cut to one page by page, which reads
 * pageIndex and pageSize and adds IsLastPage and TotalCount. A companyId naming an existing shop,
 * or opening one of its goods, makes that shop the user's current shop, which later calls without
 * companyId fall back on. Cart edits add, count down or remove CartLine entries in the store's
 * cart, and the menu, goods and search replies recompute their cart totals through the store's
 * calc on each call.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Req;
import stubserver.Store.Calc;
import stubserver.Store.CartLine;
import stubserver.Store.Goods;
import stubserver.Store.GoodsType;
import stubserver.Store.Priced;
import stubserver.Store.Shop;
import stubserver.Store.User;

/** The home page, search, shop lists (HomeApi/*), a shop's page and menu and the carts (CompanyHomeApi/*). */
final class ShopApi {
    private final Store store;

    ShopApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        s.route("/api/HomeApi/GetCompanyTheMainAll", this::shopTypes);
        s.route("/api/HomeApi/GetCompanyAllByTakeout", this::shopsByTakeout);
        s.route("/api/HomeApi/GetCompanyAllByShopcart", this::shopsByCart);
        s.route("/api/HomeApi/GetCompanyAllByFull", this::shopsByFull);
        s.route("/api/HomeApi/GetIsHasRedPacketActivity", this::redPacketActivity);
        s.route("/api/HomeApi/GetHomePageSlideshow", this::banners);
        s.route("/api/HomeApi/GetHomePageNotice", this::notices);
        s.route("/api/HomeApi/GetGlobalSearchHot", this::globalHot);
        s.route("/api/HomeApi/GetVagueListByKeyword", this::vague);
        s.route("/api/HomeApi/GetShopCartAllByTakeout", this::allCarts);
        s.route("/api/HomeApi/PostEmptyShopCartByDetailIds", this::emptyByDetailIds);
        s.route("/api/CompanyHomeApi/GetCompanyInfo", this::companyInfo);
        s.route("/api/CompanyHomeApi/GetGoodsAllByCompanyId", this::goodsAll);
        s.route("/api/CompanyHomeApi/GetGoodsInfoById", this::goodsInfo);
        s.route("/api/CompanyHomeApi/GetGoodsPropertyValueByGoodsId", this::propertyValues);
        s.route("/api/CompanyHomeApi/GetShoppingCartDetailsByProperty", this::detailsByProperty);
        s.route("/api/CompanyHomeApi/PostAddOrDesShoppingCart", this::addOrDes);
        s.route("/api/CompanyHomeApi/PostUpdateNumber", this::updateNumber);
        s.route("/api/CompanyHomeApi/PostEmptyShoppingCart", this::emptyCart);
        s.route("/api/CompanyHomeApi/GetShoppingCart", this::shoppingCart);
        s.route("/api/CompanyHomeApi/GetCompanySearchHot", this::companyHot);
        s.route("/api/CompanyHomeApi/GetGoodsNameListByKeywords", this::goodsNames);
        s.route("/api/CompanyHomeApi/GetCompanyGoodsByKeywords", this::goodsByKeywords);
    }

    // ---------------------------------------------------------------- shared

    /** The consumer's position from latitude/longitude, else the seed's centre. */
    double[] point(Req r) {
        double lat = r.d("latitude", Double.NaN), lng = r.d("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) return new double[]{store.seed.center.latitude, store.seed.center.longitude};
        return new double[]{lat, lng};
    }

    /** The shop named by companyId (it becomes the user's current shop), else the current shop. */
    Shop shop(Req r) {
        if (r.has("companyId")) {
            Shop s = store.shops.get(r.i("companyId", 0));
            if (s != null) r.user.currentShop = s.id;
            return s;
        }
        return store.shops.get(r.user.currentShop);
    }

    static List<JsonObject> page(List<JsonObject> all, Req r, JsonObject into, String key) {
        int index = Math.max(1, r.i("pageIndex", 1)), size = Math.max(1, r.i("pageSize", 10));
        int from = Math.min(all.size(), (index - 1) * size), to = Math.min(all.size(), from + size);
        List<JsonObject> items = all.subList(from, to);
        into.addProperty("IsLastPage", to >= all.size());
        into.addProperty("TotalCount", all.size());
        into.add(key, Json.arr(items));
        return items;
    }

    int sales(Shop s) {
        int n = s.sales;
        for (Store.Order o : store.orders.values()) if (o.shopId == s.id && o.transaction == 30) n++;
        return n;
    }

    String minorName(Shop s) {
        for (Store.ShopType t : store.seed.shopTypes) for (Store.Minor m : t.minors) if (m.id == s.minorId) return m.name;
        return "";
    }

    JsonObject shopListItem(Req r, Shop s, double[] at) {
        Calc c = store.calc(r.user, s);
        double fee = store.fee(s, at[0], at[1]);
        List<CartLine> lines = store.lines(r.user, s.id);
        return Json.obj("CompanyId", s.id, "CompanyName", s.name, "ConsumerShoppingCarID", lines.isEmpty() ? 0 : lines.get(0).id,
                "CPicUrl", store.file(r.base, s.pic), "CompanyClassInfo", minorName(s),
                "Distance", Store.distanceText(Store.distance(at[0], at[1], s.latitude, s.longitude)),
                "ShippingFeeName", fee == 0 ? "免配送费" : "配送费¥" + Json.trim(fee), "WaitingTime", s.waitingTime,
                "PromotionId", s.promotionId, "ConsumerTakeoutNumber", String.valueOf(sales(s)), "TNumber", c.count,
                "TMoney", c.actual, "ShippingFee", fee, "QisongMoney", s.qisong, "IsDoBusiness", s.open,
                "Latitude", s.latitude, "Longitude", s.longitude, "TakeOutDeliveryTypeIdByD", s.deliveryType,
                "NewShop", s.newShop, "DiscountInfo", Store.discountTexts(s));
    }

    /** rankType: 1 (default) open shops first then by sales, 2 nearest first, 3 best selling, 4 lowest minimum order. */
    void sort(List<Shop> list, Req r, double[] at) {
        int rank = r.i("rankType", 1);
        Comparator<Shop> near = Comparator.comparingDouble(s -> Store.distance(at[0], at[1], s.latitude, s.longitude));
        Comparator<Shop> bySales = Comparator.comparingInt(s -> -sales(s));
        if (rank == 2) list.sort(near);
        else if (rank == 3) list.sort(bySales);
        else if (rank == 4) list.sort(Comparator.comparingDouble((Shop s) -> s.qisong).thenComparing(near));
        else list.sort(Comparator.comparing((Shop s) -> !s.open).thenComparing(bySales));
    }

    static boolean contains(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    boolean goodsMatch(Shop s, String keyword) {
        for (GoodsType t : s.goodsTypes) for (Goods g : t.goods) if (contains(g.name, keyword)) return true;
        return false;
    }

    // ---------------------------------------------------------------- home

    private Object shopTypes(Req r) {
        JsonArray a = new JsonArray();
        a.add(Json.obj("ID", 0, "MainName", "全部", "IcoURL", "", "MinorList", new JsonArray()));
        for (Store.ShopType t : store.seed.shopTypes) {
            JsonArray minors = new JsonArray();
            for (Store.Minor m : t.minors) minors.add(Json.obj("ID", m.id, "MinorName", m.name));
            a.add(Json.obj("ID", t.id, "MainName", t.name, "IcoURL", store.file(r.base, t.icon), "MinorList", minors));
        }
        return a;
    }

    /** Shops for delivery: filtered by type and keywords (isCompany true: shop names only; false: also goods names). */
    private Object shopsByTakeout(Req r) {
        double[] at = point(r);
        int main = r.i("theMainId", 0), minor = r.i("theMinorId", 0);
        String keyword = r.s("keywords", "");
        boolean companyOnly = r.b("isCompany");
        List<Shop> list = new ArrayList<>();
        for (Shop s : store.shops.values()) {
            if (main > 0 && s.mainId != main) continue;
            if (minor > 0 && s.minorId != minor) continue;
            boolean match = keyword.isEmpty() || contains(s.name, keyword)
                    || (!companyOnly && (contains(minorName(s), keyword) || goodsMatch(s, keyword)));
            if (!match) continue;
            list.add(s);
        }
        sort(list, r, at);
        List<JsonObject> items = new ArrayList<>();
        for (Shop s : list) items.add(shopListItem(r, s, at));
        JsonObject o = new JsonObject();
        page(items, r, o, "CompanyList");
        return Json.top(o);
    }

    /** The shops where the user has a cart. */
    private Object shopsByCart(Req r) {
        double[] at = point(r);
        List<JsonObject> items = new ArrayList<>();
        int total = 0;
        for (Shop s : store.shops.values()) {
            int n = store.calc(r.user, s).count;
            if (n > 0) {
                items.add(shopListItem(r, s, at));
                total += n;
            }
        }
        JsonObject o = new JsonObject();
        page(items, r, o, "CompanyList");
        o.addProperty("TNumber", total);
        return Json.top(o);
    }

    /** The special area: shops with a full reduction or discounted goods. */
    private Object shopsByFull(Req r) {
        double[] at = point(r);
        List<Shop> list = new ArrayList<>();
        for (Shop s : store.shops.values()) if ((s.full != null && !s.full.isEmpty()) || Store.bestDiscount(s) > 0) list.add(s);
        sort(list, r, at);
        List<JsonObject> items = new ArrayList<>();
        for (Shop s : list) {
            Store.Tier first = s.full == null || s.full.isEmpty() ? null : s.full.get(0);
            double best = Store.bestDiscount(s);
            items.add(Json.obj("CompanyId", s.id, "CompanyName", s.name, "CPicUrl", store.file(r.base, s.pic),
                    "IsDoBusiness", s.open, "Distance", Store.round2(Store.distance(at[0], at[1], s.latitude, s.longitude)),
                    "FullMoney", first == null ? 0 : first.full, "Minus", first == null ? 0 : first.minus,
                    "Discount", best, "IsDiscount", best > 0, "PromotionId", s.promotionId));
        }
        JsonObject o = new JsonObject();
        page(items, r, o, "CompanyList");
        return Json.top(o);
    }

    private Object redPacketActivity(Req r) {
        String page = store.seed.redPacketActivityPage;
        boolean on = page != null && !page.isEmpty();
        String url = on ? r.base + "/html/" + page : "";
        JsonObject o = Json.envelope(1, "", url, on);
        o.addProperty("HtmlURL", url);
        return o;
    }

    private Object banners(Req r) {
        JsonArray a = new JsonArray();
        for (Store.Banner b : store.seed.banners) {
            a.add(Json.obj("PicURL", store.file(r.base, b.pic), "HtmlURL", b.page == null ? "" : r.base + "/html/" + b.page, "AndroidAdds", b.adds == null ? "" : b.adds));
        }
        return a;
    }

    private Object notices(Req r) {
        JsonArray a = new JsonArray();
        for (Store.Notice n : store.seed.notices) a.add(Json.obj("ID", n.id, "Title", n.title, "NoticeInfo", n.content, "CreateTime", n.time));
        return a;
    }

    private Object globalHot(Req r) {
        JsonArray a = new JsonArray();
        for (Store.HotWord h : store.seed.hotWords) a.add(Json.obj("Keyword", h.keyword, "IsCompany", h.company));
        return a;
    }

    /** Suggestions while typing: shop names (IsCompany true), then goods names. */
    private Object vague(Req r) {
        String keyword = r.s("keywords", "");
        JsonArray a = new JsonArray();
        if (keyword.isEmpty()) return a;
        List<String> goodsNames = new ArrayList<>();
        for (Shop s : store.shops.values()) {
            if (contains(s.name, keyword)) a.add(Json.obj("Keyword", s.name, "IsCompany", true));
            for (GoodsType t : s.goodsTypes) for (Goods g : t.goods) if (contains(g.name, keyword) && !goodsNames.contains(g.name)) goodsNames.add(g.name);
        }
        for (String n : goodsNames) a.add(Json.obj("Keyword", n, "IsCompany", false));
        return a;
    }

    // ---------------------------------------------------------------- carts across shops

    private Object allCarts(Req r) {
        double[] at = point(r);
        JsonArray a = new JsonArray();
        User u = r.user;
        Store.RedPacket red = store.bestRedPacket(u);
        for (Shop s : store.shops.values()) {
            Calc c = store.calc(u, s);
            if (c.lines.isEmpty()) continue;
            JsonArray details = new JsonArray();
            for (Priced p : c.lines) {
                Goods g = p.goods;
                CartLine l = p.line;
                details.add(Json.obj("DetailsID", l.id, "GoodsID", g.id, "PicThum", store.file(r.base, g.pic), "GoodsName", g.name,
                        "GoodsNo", g.no, "TConsumer", 1, "GoodsSalesPrice", p.type == 91 ? Store.discountPrice(g) : g.price,
                        "Price", p.unit, "GoodsCountedBy", g.countedBy, "Need", l.need, "Zan", g.zan, "IsZan", false,
                        "Number", l.number, "Weigh", g.weigh ? l.weigh : 0, "IsWeigh", g.weigh, "IsRequired", g.required,
                        "IsOwn", true, "Tag", "", "IsGoodsEffective", !g.soldOut && s.open, "DiscountsPrices", p.unitOriginal,
                        "PriceTypeIdByD", p.type, "IsOpenProperty", !g.props.isEmpty(), "IsPeopleRelevance", false,
                        "ConsumerID", u.id, "ConsumerNickName", u.nickname, "Headimgurl", u.head,
                        "GoodsPropertyValue", store.propText(l.props)));
            }
            a.add(Json.obj("CompanyId", s.id, "CompanyName", s.name, "CPicUrl", store.file(r.base, s.pic), "PromotionId", s.promotionId,
                    "ConsumerShoppingCarID", c.lines.get(0).line.id, "IsDoBusiness", s.open, "PackingCharges", c.packing,
                    "PeisongMoney", store.fee(s, at[0], at[1]), "RedPacketMoney", red == null ? 0 : red.money,
                    "DiscountInfo", Store.discountTexts(s), "FullInfo", Store.tierJson(c.tier), "QisongMoney", Store.money(s.qisong),
                    "MealTicket", u.mealTicket, "DiscountsTotalPrices", c.discounts(), "TNumber", c.count, "TMoney", c.actual,
                    "IsSetFull", s.full != null && !s.full.isEmpty(), "ShopcartDetailList", details));
        }
        return a;
    }

    private Object emptyByDetailIds(Req r) {
        String ids = r.s("detailIdsArray", "");
        if (ids.isEmpty()) return Json.fail("请选择想要删除的商品");
        int removed = 0;
        for (String part : ids.split(",")) {
            CartLine l;
            try {
                l = store.lineById(r.user, Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                return Json.fail("参数错误");
            }
            if (l != null && store.cart.remove(l)) removed++;
        }
        if (removed == 0) return Json.fail("购物车中没有这些商品");
        return Json.ok("删除成功", removed);
    }

    // ---------------------------------------------------------------- one shop

    private Object companyInfo(Req r) {
        Shop s = shop(r);
        if (s == null) return Json.fail("商家不存在");
        double[] at = point(r);
        String[] am = split(s.amTime), pm = split(s.pmTime);
        int comments = 0;
        for (Store.Comment c : store.comments.values()) if (c.shopId == s.id) comments++;
        JsonArray pics = new JsonArray();
        for (String p : s.permitPics) pics.add(store.file(r.base, p));
        JsonArray discounts = store.fullInfoList(s);
        return Json.top(Json.obj("CompanyId", s.id, "CompanyName", s.name, "Name", s.owner, "NoticeInfo", s.notice,
                "TelePhone", s.telephone, "Phone", s.phone, "IsDoBusiness", s.open, "ProvinceName", s.province,
                "CityName", s.city, "AreaName", s.area, "CompanyAddress", s.address, "CompanyClassInfo", minorName(s),
                "QisongMoney", s.qisong, "ShippingFee", store.fee(s, at[0], at[1]), "Latitude", s.latitude, "Longitude", s.longitude,
                "CommentCount", comments, "CompanyTheMainId", s.mainId, "WIFIName", s.wifiName, "WIFIPsd", s.wifiPsd,
                "DoAMBuniessTime", s.amTime, "DoPMBuniessTime", s.pmTime, "TakeOutAMStartTime", am[0], "TakeOutAMEndTime", am[1],
                "TakeOutPMStartTime", pm[0], "TakeOutPMEndTime", pm[1], "CPicUrl", store.file(r.base, s.pic),
                "WaitingTime", s.waitingTime, "StandByEmail", s.email, "LessPrice", 0,
                "IsSetFull", s.full != null && !s.full.isEmpty(), "DiscountInfo", discounts, "PermitPic", pics));
    }

    private static String[] split(String range) {
        if (range == null || !range.contains("-")) return new String[]{"", ""};
        return range.split("-", 2);
    }

    /** A goods as the menu lists it. */
    JsonObject goodsJson(Req r, Goods g) {
        boolean discounted = g.discount > 0;
        return Json.obj("ID", g.id, "GoodsName", g.name, "PicThum", store.file(r.base, g.pic),
                "GoodsSalesPrice", Store.money(Store.discountPrice(g)), "Number", store.goodsCount(r.user, g),
                "GoodsCountedBy", g.countedBy, "GoodsSalesFlag", g.soldOut ? 3 : 1, "IsZan", false, "IsRequired", g.required,
                "IsOpenProperty", !g.props.isEmpty(), "IsWeigh", g.weigh, "LimitBuyNumber", g.limitBuy, "StartBuyNumber", g.startBuy,
                "PriceTypeIdByD", discounted ? 91 : g.shop.full != null && !g.shop.full.isEmpty() ? 92 : 0,
                "DiscountPrice", g.price, "Discount", g.discount, "PackingCharges", g.packing, "Zan", g.zan,
                "SaleCount", g.sales, "GoodsDescription", g.description, "GoodsTypeName", g.typeName, "GoodsNo", g.no);
    }

    /** The cart totals that the menu, the goods page and the search reply carry at their top level. */
    void cartTotals(JsonObject o, Req r, Shop s, boolean asText) {
        Calc c = store.calc(r.user, s);
        double[] at = point(r);
        double fee = store.fee(s, at[0], at[1]);
        o.addProperty("TNumber", c.count);
        o.addProperty("ShopcartTotalMoney", c.original);
        o.addProperty("IsSetFull", s.full != null && !s.full.isEmpty());
        o.add("FullInfo", Store.tierJson(c.tier));
        o.addProperty("LessPrice", c.minus());
        if (asText) {
            o.addProperty("PackingCharges", Store.money(c.packing));
            o.addProperty("QisongMoney", Store.money(s.qisong));
            o.addProperty("ShippingFee", Store.money(fee));
            o.addProperty("TMoney", Store.money(c.actual));
        } else {
            o.addProperty("PackingCharges", c.packing);
            o.addProperty("QisongMoney", s.qisong);
            o.addProperty("ShippingFee", fee);
            o.addProperty("TMoney", c.actual);
        }
    }

    private Object goodsAll(Req r) {
        Shop s = shop(r);
        if (s == null) return Json.fail("请先选择商家");
        JsonArray types = new JsonArray();
        for (GoodsType t : s.goodsTypes) {
            JsonArray list = new JsonArray();
            boolean discount = false;
            int inCart = 0;
            for (Goods g : t.goods) {
                list.add(goodsJson(r, g));
                discount |= g.discount > 0;
                inCart += store.goodsCount(r.user, g);
            }
            types.add(Json.obj("GoodsTypeName", t.name, "IsDiscountType", discount, "TypeShortName", t.shortName,
                    "ShopcartCount", inCart, "GoodsInfo", list));
        }
        JsonObject o = new JsonObject();
        cartTotals(o, r, s, true);
        o.add("GoodsInfoList", types);
        return Json.top(o);
    }

    /** One goods with its neighbours in the shop's menu order (for swiping). */
    private Object goodsInfo(Req r) {
        Goods g = store.goods.get(r.i("goodsId", 0));
        if (g == null) return Json.fail("商品不存在");
        Shop s = g.shop;
        r.user.currentShop = s.id;
        List<Goods> menu = new ArrayList<>();
        for (GoodsType t : s.goodsTypes) menu.addAll(t.goods);
        int at = menu.indexOf(g);
        JsonObject model = Json.obj("CurrentModel", detailModel(r, g, at),
                "PreModel", at > 0 ? detailModel(r, menu.get(at - 1), at - 1) : null,
                "NextModel", at < menu.size() - 1 ? detailModel(r, menu.get(at + 1), at + 1) : null);
        JsonObject o = new JsonObject();
        o.add("GoodInfoModel", model);
        cartTotals(o, r, s, false);
        JsonArray discounts = new JsonArray();
        for (com.google.gson.JsonElement e : store.fullInfoList(s)) discounts.add(e);
        o.add("DiscountInfo", discounts);
        return Json.top(o);
    }

    private JsonObject detailModel(Req r, Goods g, int rank) {
        int good = 0, all = 0;
        for (Store.Comment c : store.comments.values()) {
            for (JsonObject d : c.details) {
                if (d.get("GoodsId").getAsInt() != g.id) continue;
                all++;
                if (d.get("IsZanIdByD").getAsInt() == 105) good++;
            }
        }
        JsonObject o = goodsJson(r, g);
        o.remove("GoodsSalesPrice");
        o.addProperty("GoodsSalesPrice", Store.discountPrice(g));
        o.addProperty("PicUrl", store.file(r.base, g.pic));
        o.addProperty("CPicUrl", store.file(r.base, g.shop.pic));
        o.addProperty("PicHeight", 300);
        o.addProperty("PicWidth", 300);
        o.addProperty("RowRank", rank + 1);
        o.addProperty("GoodReview", all == 0 ? "100%" : Math.round(good * 100.0 / all) + "%");
        return o;
    }

    /** The property groups of a goods, and the cart line of the plain choice (no values picked). */
    private Object propertyValues(Req r) {
        Goods g = store.goods.get(r.i("goodsId", 0));
        if (g == null) return Json.fail("商品不存在");
        r.user.currentShop = g.shop.id;
        CartLine line = null;
        for (CartLine l : store.cart) if (l.userId == r.user.id && l.goodsId == g.id && l.props.isEmpty()) line = l;
        JsonArray groups = new JsonArray();
        for (Store.Prop p : g.props) {
            JsonArray values = new JsonArray();
            for (Store.PropValue v : p.values) values.add(Json.obj("ID", v.id, "ValueName", v.name, "IsChecked", false, "PriceMarkup", Json.trim(v.markup)));
            // Number is how many values may be chosen: 1 for a single-choice property.
            groups.add(Json.obj("Number", p.multi ? p.values.size() : 1, "IsRequired", p.required, "IsMultiSelect", p.multi, "PropertyName", p.name, "GroupList", values));
        }
        double weigh = line != null && g.weigh ? line.weigh : 0;
        return Json.top(Json.obj("Number", line == null ? 0 : line.number,
                "Price", Store.money(Store.discountPrice(g) * (g.weigh ? Math.max(weigh, g.lowestWeigh) : 1)),
                "ShopCartDetailsId", line == null ? 0 : line.id, "GoodsName", g.name,
                "GoodsSalesPrice", Store.money(Store.discountPrice(g)), "IsWeigh", g.weigh, "Weigh", Json.trim(weigh),
                "GoodsPropertyList", groups, "StartBuyNumber", g.startBuy, "GoodsCountedBy", g.countedBy,
                "LowestWeigh", Json.trim(g.lowestWeigh)));
    }

    /**
     * Reads goodsId, goodsPropertyStr and weigh; answers the goods, values and weight, or the reason they are wrong.
     * A lookup takes any weight: one under the lowest, or none, matches no cart line.
     */
    private Object[] choice(Req r, boolean lookup) {
        Goods g = store.goods.get(r.i("goodsId", 0));
        if (g == null) return new Object[]{"商品不存在"};
        List<Integer> props = store.parseProps(g, r.s("goodsPropertyStr", ""));
        if (props == null) return new Object[]{"商品属性不存在"};
        double weigh = 0;
        if (g.weigh) {
            weigh = r.d("weigh", lookup ? 0 : -1);
            if (!lookup && (weigh < g.lowestWeigh || weigh <= 0)) return new Object[]{"不能少于最低称重" + Json.trim(g.lowestWeigh) + g.countedBy};
            weigh = Store.round2(weigh);
        }
        return new Object[]{g, props, weigh};
    }

    private Object detailsByProperty(Req r) {
        Object[] c = choice(r, true);
        if (c.length == 1) return Json.fail((String) c[0]);
        Goods g = (Goods) c[0];
        @SuppressWarnings("unchecked") List<Integer> props = (List<Integer>) c[1];
        double weigh = (Double) c[2];
        CartLine l = store.findLine(r.user, g, props, weigh);
        double unit = Store.discountPrice(g) * (g.weigh ? weigh : 1) + store.markups(props);
        return Json.top(Json.obj("Number", String.valueOf(l == null ? 0 : l.number), "Price", Store.money(unit),
                "ShopCartDetailsId", String.valueOf(l == null ? 0 : l.id), "GoodsSalesPrice", Store.money(Store.discountPrice(g))));
    }

    /** Limit reply for discounted goods: {TNumber (the line's count), LimitBuyNumber, OverLimit}. */
    private JsonObject limitInfo(User u, Goods g, CartLine l) {
        boolean over = g.discount > 0 && g.limitBuy > 0 && store.goodsCount(u, g) > g.limitBuy;
        return Json.obj("TNumber", l == null || !store.cart.contains(l) ? 0 : l.number, "LimitBuyNumber", g.limitBuy, "OverLimit", over);
    }

    private String orderable(Goods g) {
        if (!g.shop.open) return "商家休息中，暂不接单";
        if (g.soldOut) return g.name + "已售罄";
        return null;
    }

    private Object addOrDes(Req r) {
        Object[] c = choice(r, false);
        if (c.length == 1) return Json.fail((String) c[0]);
        Goods g = (Goods) c[0];
        @SuppressWarnings("unchecked") List<Integer> props = (List<Integer>) c[1];
        double weigh = (Double) c[2];
        int op = r.i("operation", 0);
        if (op != 1 && op != -1) return Json.fail("参数错误");
        r.user.currentShop = g.shop.id;
        CartLine l = store.findLine(r.user, g, props, weigh);
        if (op == 1) {
            String why = orderable(g);
            if (why == null) why = Store.checkProps(g, props);
            if (why != null) return Json.fail(why);
            if (l == null) {
                l = new CartLine();
                l.id = store.id();
                l.userId = r.user.id;
                l.shopId = g.shop.id;
                l.goodsId = g.id;
                l.props = props;
                l.weigh = weigh;
                l.number = Math.max(1, g.startBuy);
                store.cart.add(l);
            } else {
                l.number++;
            }
        } else {
            if (l == null) return Json.fail("购物车中没有该商品");
            l.number--;
            if (l.number <= 0 || l.number < g.startBuy) store.cart.remove(l);
        }
        JsonObject info = limitInfo(r.user, g, l);
        JsonObject o = Json.ok("", info);
        o.add("Data", info);
        return o;
    }

    private Object updateNumber(Req r) {
        CartLine l = store.lineById(r.user, r.i("detailId", 0));
        if (l == null) return Json.fail("购物车中没有该商品");
        Goods g = store.goods.get(l.goodsId);
        int op = r.i("operation", 0);
        if (op == 0) return Json.fail("参数错误");
        if (op > 0) {
            String why = orderable(g);
            if (why != null) return Json.fail(why);
        }
        l.number += op;
        if (l.number <= 0 || l.number < g.startBuy) store.cart.remove(l);
        return Json.ok("", limitInfo(r.user, g, l));
    }

    private Object emptyCart(Req r) {
        Shop s = shop(r);
        if (s == null) return Json.fail("请先选择商家");
        store.cart.removeIf(l -> l.userId == r.user.id && l.shopId == s.id);
        return Json.ok("购物车已清空", "");
    }

    private Object shoppingCart(Req r) {
        Shop s = shop(r);
        JsonArray a = new JsonArray();
        if (s == null) return a;
        for (Priced p : store.calc(r.user, s).lines) a.add(store.lineJson(r.base, p));
        return a;
    }

    // ---------------------------------------------------------------- search in a shop

    private Object companyHot(Req r) {
        Shop s = shop(r);
        JsonArray a = new JsonArray();
        if (s != null && s.hotWords != null) for (String w : s.hotWords) a.add(Json.obj("Keyword", w, "IsCompany", false));
        return a;
    }

    private Object goodsNames(Req r) {
        Shop s = shop(r);
        String keyword = r.s("keywords", "");
        JsonArray a = new JsonArray();
        if (s == null || keyword.isEmpty()) return a;
        for (GoodsType t : s.goodsTypes) for (Goods g : t.goods) if (contains(g.name, keyword)) a.add(Json.obj("Keyword", g.name, "IsCompany", false));
        return a;
    }

    private Object goodsByKeywords(Req r) {
        Shop s = shop(r);
        if (s == null) return Json.fail("请先选择商家");
        String keyword = r.s("keywords", "");
        List<JsonObject> found = new ArrayList<>();
        for (GoodsType t : s.goodsTypes) {
            for (Goods g : t.goods) if (!keyword.isEmpty() && contains(g.name, keyword)) found.add(goodsJson(r, g));
        }
        JsonObject o = new JsonObject();
        cartTotals(o, r, s, true);
        double[] at = point(r);
        // [config id, takeout start price, minimum order, base delivery fee, stepped fee]
        o.addProperty("ShippingFee", "[" + s.id + "," + Json.trim(s.qisong) + "," + Json.trim(s.qisong) + ","
                + Json.trim(store.fee(s, at[0], at[1])) + "," + (s.perKm > 0) + "]");
        page(found, r, o, "SearchGoodsInfoList");
        return Json.top(o);
    }
}
