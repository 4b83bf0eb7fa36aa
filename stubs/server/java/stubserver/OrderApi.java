package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;
import stubserver.Store.Address;
import stubserver.Store.Calc;
import stubserver.Store.CartLine;
import stubserver.Store.Comment;
import stubserver.Store.Goods;
import stubserver.Store.Order;
import stubserver.Store.Priced;
import stubserver.Store.RedPacket;
import stubserver.Store.Shop;
import stubserver.Store.User;

/** Addresses, remark tags, confirming, paying and following orders (OrderApi/*), and comments (CompanyHomeApi/*Comment*). */
final class OrderApi {
    /** Farthest delivery, in metres. */
    static final double RANGE = 5000;

    private final Store store;
    private final ShopApi shops;

    OrderApi(Store store) {
        this.store = store;
        this.shops = new ShopApi(store);
    }

    void register(StubServer s) {
        s.route("/api/OrderApi/GetAddressOfMealAll", this::addresses);
        s.route("/api/OrderApi/GetConsumerAddressOfMealById", this::addressById);
        s.route("/api/OrderApi/PostEditAddress", this::editAddress);
        s.route("/api/OrderApi/PostDeleteAddressOfMealById", this::deleteAddress);
        s.route("/api/OrderApi/PostSetDefaultAddressOfMealById", this::defaultAddress);
        s.route("/api/OrderApi/GetConsumerRemarkTag", this::remarkTags);
        s.route("/api/OrderApi/PostDeleteConsumerRemarkTag", this::deleteRemarkTags);
        s.route("/api/OrderApi/GetConfirmOrderList", this::confirmOrderList);
        s.route("/api/OrderApi/GetShippingFeeByAddressId", this::shippingFee);
        s.route("/api/OrderApi/PostSaveGoodsPropertyValueByDetailId", this::saveProperties);
        s.route("/api/OrderApi/PostUpdateNeed", this::updateNeed);
        s.route("/api/OrderApi/PostIsNeedPay", this::isNeedPay);
        s.route("/api/OrderApi/PostAddOrder", this::addOrder);
        s.route("/api/OrderApi/PostWxPay", this::wxPay);
        s.route("/api/OrderApi/GetConsumerOrder", this::consumerOrders);
        s.route("/api/OrderApi/GetOrderDetailsByOrderId", this::orderDetail);
        s.route("/api/OrderApi/GetOnceagainOrder", this::onceAgain);
        s.route("/api/OrderApi/PostRefund", this::refund);
        s.route("/api/OrderApi/GetReminderOrder", this::reminder);
        s.route("/api/OrderApi/PostOrderDeliveryStatus", this::confirmDelivery);
        s.route("/api/OrderApi/GetSharedRedPacketLink", this::sharedRedPacketLink);
        s.route("/api/OrderApi/PostConfirmGift", this::confirmGift);
        s.route("/api/CompanyHomeApi/GetCompanyCommentLevelANDReview", this::commentHead);
        s.route("/api/CompanyHomeApi/GetCompanyComment", this::shopComments);
        s.route("/api/CompanyHomeApi/GetGoodsCommentByGoodsId", this::goodsComments);
        s.route("/api/CompanyHomeApi/GetCompanyCommentReviews", this::commentReviews);
        s.route("/api/CompanyHomeApi/PostCompanyCommentInfo", this::postComment);
        s.route("/api/CompanyHomeApi/GetRedPacketCommentById", this::commentReward);
    }

    // ---------------------------------------------------------------- addresses

    private JsonObject addressJson(Address a) {
        return Json.obj("ID", a.id, "Linkman", a.linkman, "Gender", a.gender, "PhoneNumber", a.phone, "AddressOfMeal", a.address,
                "HouseNumber", a.houseNumber, "AddressOfMealLatitude", a.latitude, "AddressOfMealLong", a.longitude,
                "IsDefault", a.isDefault, "SpecialAddress", a.special);
    }

    private Address address(User u, int id) {
        for (Address a : u.addresses) if (a.id == id) return a;
        return null;
    }

    private Object addresses(Req r) {
        JsonArray a = new JsonArray();
        for (Address x : r.user.addresses) a.add(addressJson(x));
        return a;
    }

    private Object addressById(Req r) {
        Address a = address(r.user, r.i("id", 0));
        if (a == null) return Json.fail("地址不存在");
        return Json.top(addressJson(a));
    }

    /** id "0" adds an address (the first one becomes the default), another id edits it. */
    private Object editAddress(Req r) {
        int id = r.i("id", 0);
        Address a = id == 0 ? new Address() : address(r.user, id);
        if (a == null) return Json.fail("地址不存在");
        if (!r.has("Linkman")) return Json.fail("请填写联系人");
        if (!UserApi.validPhone(r.s("PhoneNumber", ""))) return Json.fail("请填写正确的手机号码");
        if (!r.has("AddressOfMeal")) return Json.fail("请选择收货地址");
        double lat = r.d("AddressOfMealLatitude", Double.NaN), lng = r.d("AddressOfMealLong", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) return Json.fail("请在地图上选择地址位置");
        a.linkman = r.s("Linkman", "");
        a.phone = r.s("PhoneNumber", "");
        a.address = r.s("AddressOfMeal", "");
        a.houseNumber = r.s("HouseNumber", "");
        a.gender = r.s("Gender", "");
        a.latitude = lat;
        a.longitude = lng;
        a.special = r.b("SpecialAddress");
        if (id == 0) {
            a.id = store.id();
            a.isDefault = r.user.addresses.isEmpty();
            r.user.addresses.add(a);
        }
        return Json.ok("保存成功", a.id);
    }

    private Object deleteAddress(Req r) {
        Address a = address(r.user, r.i("id", 0));
        if (a == null) return Json.fail("地址不存在");
        r.user.addresses.remove(a);
        if (a.isDefault && !r.user.addresses.isEmpty()) r.user.addresses.get(0).isDefault = true;
        return Json.ok("删除成功", "");
    }

    private Object defaultAddress(Req r) {
        Address a = address(r.user, r.i("id", 0));
        if (a == null) return Json.fail("地址不存在");
        for (Address x : r.user.addresses) x.isDefault = x == a;
        return Json.ok("设置成功", "");
    }

    // ---------------------------------------------------------------- remark tags

    private Object remarkTags(Req r) {
        JsonArray a = new JsonArray();
        for (Store.Tag t : r.user.tags) a.add(Json.obj("ID", t.id, "TagName", t.name));
        return a;
    }

    private Object deleteRemarkTags(Req r) {
        String ids = r.s("ids", "");
        if (ids.isEmpty()) return Json.fail("请选择要删除的标签");
        List<String> list = List.of(ids.split(","));
        int before = r.user.tags.size();
        r.user.tags.removeIf(t -> list.contains(String.valueOf(t.id)));
        if (r.user.tags.size() == before) return Json.fail("标签不存在");
        return Json.ok("删除成功", "");
    }

    // ---------------------------------------------------------------- confirming an order

    /** An order's money, worked out from the cart as the confirm page does. */
    static final class Bill {
        Calc calc;
        double fee, shipping, red, ticket, subtotal, total;
        RedPacket redPacket;
        String error;
    }

    static int minutes(String text) {
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        return digits.isEmpty() ? 30 : Integer.parseInt(digits);
    }

    Bill bill(User u, Shop s, double lat, double lng, int redPacketId, boolean useTicket, boolean comeUp) {
        Bill b = new Bill();
        b.calc = store.calc(u, s);
        b.fee = store.fee(s, lat, lng);
        b.shipping = Store.round2(b.fee * (comeUp ? 1.2 : 1));
        if (b.calc.lines.isEmpty()) b.error = "购物车是空的";
        else if (!s.open) b.error = "商家休息中，暂不接单";
        else if (b.calc.actual + b.calc.packing < s.qisong) b.error = "未达到起送价¥" + Json.trim(s.qisong);
        else if (Store.distance(s.latitude, s.longitude, lat, lng) > RANGE) b.error = "选择的地址超出送餐范围，请重新选择地址";
        if (b.error == null) {
            for (Priced p : b.calc.lines) if (p.goods.soldOut) b.error = p.goods.name + "已售罄，请从购物车中删除";
        }
        if (b.error == null) {
            List<String> required = new ArrayList<>();
            for (Store.GoodsType t : s.goodsTypes) for (Goods g : t.goods) if (g.required) required.add(g.name);
            boolean has = required.isEmpty();
            for (Priced p : b.calc.lines) has |= p.goods.required;
            if (!has) b.error = "请至少选择一份必选商品：" + String.join("、", required);
        }
        if (redPacketId > 0) {
            b.redPacket = store.redPacketById(u, redPacketId);
            if (b.redPacket == null && b.error == null) b.error = "红包不可用，请重新选择";
            if (b.redPacket != null && !b.redPacket.sendBack) {
                if (b.error == null) b.error = "该红包仅限到店使用";
                b.redPacket = null;
            }
        }
        b.red = b.redPacket == null ? 0 : b.redPacket.money;
        b.subtotal = Store.round2(Math.max(0, b.calc.original - b.calc.discounts() - b.calc.minus() + b.shipping + b.calc.packing - b.red));
        b.ticket = useTicket ? Store.round2(Math.min(u.mealTicket, b.subtotal)) : 0;
        b.total = Store.round2(b.subtotal - b.ticket);
        return b;
    }

    private Object confirmOrderList(Req r) {
        Shop s = shops.shop(r);
        if (s == null) return Json.fail("请先选择商家");
        User u = r.user;
        Address a = store.defaultAddress(u);
        double[] at = a != null ? new double[]{a.latitude, a.longitude} : shops.point(r);
        Calc c = store.calc(u, s);
        RedPacket red = store.bestRedPacket(u);
        JsonArray lines = new JsonArray();
        for (Priced p : c.lines) lines.add(orderLine(r.base, p));
        JsonObject address = a == null ? null : Json.obj("ID", a.id, "Linkman", a.linkman, "Gender", a.gender, "PhoneNumber", a.phone,
                "AddressOfMeal", a.address, "AddressOfMealLong", a.longitude, "AddressOfMealLatitude", a.latitude,
                "HouseNumber", a.houseNumber, "ConsumerID", u.id, "Status", true, "IsDefault", a.isDefault, "SpecialAddress", a.special);
        double base = store.baseFee(s, at[0], at[1]);
        return Json.top(Json.obj("TMoney", c.actual, "Latitude", s.latitude, "Longitude", s.longitude, "TNumber", c.count,
                "CurrentTime", Store.now("HH:mm"), "MinTime", peak(s)[0], "MaxTime", peak(s)[1], "MealTicket", u.mealTicket,
                "ShippingFee", store.fee(s, at[0], at[1]), "RedPacketMoney", red == null ? 0 : red.money,
                "WaitingTime", arrival(s), "RedPacketID", red == null ? 0 : red.id, "AddPrice", s.addPrice,
                "DefaultShippingFee", base, "CompanyName", s.name, "CPicUrl", store.file(r.base, s.pic),
                "PackingCharges", c.packing, "IsUseMealTicket", u.useMealTicket, "IsComeUp", false,
                "ConsumerAddressOfMeal", address, "LessPrice", 0, "IsFreightFree", base == 0, "FullInfo", Store.tierJson(c.tier),
                "DiscountsTotalPrices", c.discounts(), "ShopcartTotalMoney", c.original,
                "IsSetFull", s.full != null && !s.full.isEmpty(), "OrderInfoList", lines));
    }

    private static String[] peak(Shop s) {
        return s.addPrice > 0 && s.peakStart != null ? new String[]{s.peakStart, s.peakEnd} : new String[]{"00:00", "00:00"};
    }

    private static String arrival(Shop s) {
        return Store.time(System.currentTimeMillis() + minutes(s.waitingTime) * 60000L, "HH:mm");
    }

    /** A line as the confirm page and the order detail list it (OrderSure.OrderInfoListBean). */
    private JsonObject orderLine(String base, Priced p) {
        Goods g = p.goods;
        CartLine l = p.line;
        return Json.obj("GoodsName", g.name, "PicThum", store.file(base, g.pic), "GoodsPropertyValue", store.propText(l.props),
                "Number", l.number, "GoodsNo", g.no, "GoodsID", g.id, "Price", Store.money(p.unit), "DetailsID", l.id,
                "GoodsSalesPrice", Store.money(p.type == 91 ? Store.discountPrice(g) : g.price), "GoodsTypeName", g.typeName,
                "IsOpenProperty", !g.props.isEmpty(), "Need", l.need, "Weigh", Json.trim(g.weigh ? l.weigh : 0),
                "PriceTypeIdByD", p.type, "FswmPrice", 0, "GoodsCountedBy", g.countedBy, "IsRefund", false,
                "DiscountsPrices", p.unitOriginal, "IsChange", false, "IsRequired", g.required);
    }

    private Object shippingFee(Req r) {
        Shop s = shops.shop(r);
        if (s == null) return Json.fail("商家不存在");
        Address a = address(r.user, r.i("id", 0));
        if (a == null) return Json.fail("地址不存在");
        double distance = Store.distance(s.latitude, s.longitude, a.latitude, a.longitude);
        JsonObject o = Json.top(Json.obj("ShippingFee", Store.money(store.fee(s, a.latitude, a.longitude)),
                "DefaultShippingFee", store.baseFee(s, a.latitude, a.longitude), "CurrentTime", Store.now("HH:mm"),
                "MinTime", peak(s)[0], "MaxTime", peak(s)[1], "WaitingTime", arrival(s), "AddPrice", s.addPrice,
                "Distance", Math.round(distance), "IsOutOfRange", distance > RANGE));
        if (distance > RANGE) o.addProperty("Message", "选择的地址超出送餐范围");
        return o;
    }

    private Object saveProperties(Req r) {
        CartLine l = store.lineById(r.user, r.i("detailId", 0));
        if (l == null) return Json.fail("购物车中没有该商品");
        Goods g = store.goods.get(l.goodsId);
        List<Integer> props = store.parseProps(g, r.s("goodsPropertyStr", ""));
        if (props == null) return Json.fail("商品属性不存在");
        String why = Store.checkProps(g, props);
        if (why != null) return Json.fail(why);
        double weigh = 0;
        if (g.weigh) {
            weigh = r.d("weigh", -1);
            if (weigh < g.lowestWeigh || weigh <= 0) return Json.fail("不能少于最低称重" + Json.trim(g.lowestWeigh) + g.countedBy);
            weigh = Store.round2(weigh);
        }
        CartLine same = store.findLine(r.user, g, props, weigh);
        if (same != null && same != l) {
            same.number += l.number;
            store.cart.remove(l);
        } else {
            l.props = props;
            l.weigh = weigh;
        }
        return Json.ok("修改成功", "");
    }

    private Object updateNeed(Req r) {
        CartLine l = store.lineById(r.user, r.i("detailId", 0));
        if (l == null) return Json.fail("购物车中没有该商品");
        String need = r.s("need", "");
        if (need.length() > 100) return Json.fail("不能超过100字");
        l.need = need;
        return Json.ok("", "");
    }

    /** Code 1: money is still owed (pay by WeChat); Code -2: red packet and meal ticket cover it all. */
    private Object isNeedPay(Req r) {
        Shop s = shops.shop(r);
        if (s == null) return Json.fail("请先选择商家");
        double lat = r.d("latitude", Double.NaN), lng = r.d("longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) return Json.fail("请选择地址！");
        Bill b = bill(r.user, s, lat, lng, r.i("redPacketId", 0), r.b("isUseTicket"), r.b("isComeUp"));
        if (b.error != null) return Json.fail(b.error);
        if (b.total > 0) return Json.envelope(1, "需支付¥" + Store.money(b.total), b.total, true);
        return Json.envelope(-2, "红包、饭票已全额抵扣", 0, false);
    }

    private Object addOrder(Req r) {
        Shop s = shops.shop(r);
        if (s == null) return Json.fail("请先选择商家");
        User u = r.user;
        if (!r.has("AddressOfMeal") || !r.has("Telephone")) return Json.fail("请选择地址！");
        double lat = r.d("AddressOfLatitude", Double.NaN), lng = r.d("AddressOfLongitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) return Json.fail("请选择地址！");
        boolean comeUp = r.b("IsComeUp");
        Bill b = bill(u, s, lat, lng, r.i("RedPacketId", 0), r.b("isUseTicket"), comeUp);
        if (b.error != null) return Json.fail(b.error);
        Order o = new Order();
        o.id = store.id();
        o.userId = u.id;
        o.shopId = s.id;
        o.created = System.currentTimeMillis();
        o.orderNumber = Store.time(o.created, "yyyyMMddHHmmss") + o.id;
        int today = 0;
        String day = Store.time(o.created, "yyyyMMdd");
        for (Order x : store.orders.values()) if (x.shopId == s.id && Store.time(x.created, "yyyyMMdd").equals(day)) today++;
        o.numericalOrder = today + 1;
        o.numbers = b.calc.count;
        for (Priced p : b.calc.lines) {
            Priced copy = new Priced();
            copy.goods = p.goods;
            copy.unit = p.unit;
            copy.unitOriginal = p.unitOriginal;
            copy.type = p.type;
            copy.line = new CartLine();
            copy.line.id = p.line.id;
            copy.line.goodsId = p.line.goodsId;
            copy.line.number = p.line.number;
            copy.line.props = new ArrayList<>(p.line.props);
            copy.line.weigh = p.line.weigh;
            copy.line.need = p.line.need;
            o.items.add(copy);
        }
        o.remarks = r.s("Remarks", "");
        o.tableware = r.s("NumberOfTableware", "");
        o.linkman = r.s("Linkman", "");
        o.phone = r.s("Telephone", "");
        o.address = r.s("AddressOfMeal", "");
        o.addrLat = lat;
        o.addrLng = lng;
        o.specialAddress = r.b("SpecialAddress");
        o.comeUp = comeUp;
        o.goods = b.calc.original;
        o.discounts = b.calc.discounts();
        o.tier = b.calc.tier;
        o.minus = b.calc.minus();
        o.shipping = b.shipping;
        o.packing = b.calc.packing;
        o.red = b.red;
        o.ticket = b.ticket;
        o.finalAmount = b.total;
        if (b.redPacket != null) {
            b.redPacket.used = true;
            o.redPacketId = b.redPacket.id;
        }
        if (b.ticket > 0) {
            u.mealTicket = Store.round2(u.mealTicket - b.ticket);
            store.addUseRecord(u, b.ticket, 67);
        }
        if (b.total > 0) {
            o.transaction = 44;
            o.delivery = 0;
            o.payMethod = 1;
        } else {
            o.transaction = 30;
            o.delivery = 58;
            o.paidAt = o.created;
            o.payMethod = 2;
        }
        store.orders.put(o.id, o);
        store.cart.removeIf(l -> l.userId == u.id && l.shopId == s.id);
        if (!o.remarks.isEmpty()) {
            boolean known = false;
            for (Store.Tag t : u.tags) known |= t.name.equals(o.remarks);
            if (!known) {
                Store.Tag t = new Store.Tag();
                t.id = store.id();
                t.name = o.remarks;
                u.tags.add(t);
            }
        }
        return Json.ok("下单成功", String.valueOf(o.id));
    }

    /** A prepay request for an unpaid order. WeChat pay is a stand-in that never completes, so the order stays unpaid. */
    private Object wxPay(Req r) {
        Order o = order(r);
        if (o == null) return Json.fail("订单不存在");
        if (o.transaction != 44) return Json.fail("该订单无需支付");
        // The nonce and sign here are random tokens. A real WeChat Pay prepay reply carries a
        // signature worked out from its fields and the merchant key, so any client check of this
        // sign against the other fields fails.
        return Json.ok("", Json.obj("appid", store.seed.wechat.appid, "mch_id", "1900000109", "prepay_id", "wx" + o.orderNumber,
                "nonce_str", Store.randomToken(32), "sign", Store.randomToken(32).toUpperCase(), "trade_type", "APP",
                "return_code", "SUCCESS", "result_code", "SUCCESS", "total_fee", Math.round(o.finalAmount * 100)));
    }

    // ---------------------------------------------------------------- following orders

    private Order order(Req r) {
        Order o = store.orders.get(r.i("orderId", 0));
        return o == null || o.userId != r.user.id ? null : o;
    }

    /** selectType 1: all orders, 2: waiting for a comment, 3: refunds. */
    private Object consumerOrders(Req r) {
        int type = r.i("selectType", 1);
        List<JsonObject> items = new ArrayList<>();
        for (Order o : store.ordersOf(r.user)) {
            if (type == 2 && !o.canComment) continue;
            if (type == 3 && o.transaction != 59 && o.transaction != 60) continue;
            Shop s = store.shops.get(o.shopId);
            JsonArray details = new JsonArray();
            for (Priced p : o.items) {
                details.add(Json.obj("GoodsID", p.goods.id, "GoodsNo", p.goods.no, "GoodsName", p.goods.name,
                        "PicThum", store.file(r.base, p.goods.pic), "Price", p.unit, "Number", p.line.number));
            }
            items.add(Json.obj("ID", o.id, "Numbers", o.numbers, "FinalPaymentAmount", o.finalAmount, "PaymentMethodIdByD", o.payMethod,
                    "TransactionStatusIdByD", o.transaction, "OrderFormStatus", 0, "CompanyId", s.id, "CompanyName", s.name,
                    "CPicUrl", store.file(r.base, s.pic), "PromotionId", s.promotionId, "CompanyTheMainId", s.mainId,
                    "CompanyTheMinorId", s.minorId, "DeliveryStatusIdByD", store.deliveryStatus(o), "IsComment", o.canComment,
                    "OrderDetails", details, "IsCanShared", o.transaction == 30, "IsGiveGiftslog", o.gift));
        }
        JsonObject o = new JsonObject();
        ShopApi.page(items, r, o, "OrderInfo");
        return Json.top(o);
    }

    private Object orderDetail(Req r) {
        Order o = order(r);
        if (o == null) return Json.fail("订单不存在");
        Shop s = store.shops.get(o.shopId);
        int delivery = store.deliveryStatus(o);
        Store.DeliveryMan man = store.seed.deliveryMen.get(o.id % store.seed.deliveryMen.size());
        JsonArray lines = new JsonArray();
        for (Priced p : o.items) lines.add(orderLine(r.base, p));
        return Json.top(Json.obj("ID", o.id, "Numbers", o.numbers, "NumericalOrder", o.numericalOrder, "OrderNumber", o.orderNumber,
                "CreateTime", Store.time(o.created, "yyyy-MM-dd HH:mm:ss"), "FinalPaymentAmount", o.finalAmount, "Remarks", o.remarks,
                "TransactionStatusIdByD", o.transaction, "NumberOfTableware", o.tableware, "DeliveryStatusIdByD", delivery,
                "CompanyId", s.id, "CompanyName", s.name, "CompanyPhone", s.phone, "CPicUrl", store.file(r.base, s.pic),
                "PromotionId", s.promotionId, "RedPacketDeduction", o.red, "MealTicketDeduction", o.ticket, "ShippingFee", o.shipping,
                "PackingCharges", o.packing, "CompanyTheMainId", s.mainId, "CompanyTheMinorId", s.minorId, "IsComeUp", o.comeUp,
                "IsComment", o.canComment, "Latitude", s.latitude, "Longitude", s.longitude,
                "WaitingTime", Store.time(o.created + minutes(s.waitingTime) * 60000L, "HH:mm"),
                "ProceedsTime", o.paidAt == 0 ? "" : Store.time(o.paidAt, "yyyy-MM-dd HH:mm:ss"), "OrderFormStatus", 0,
                "DeliveryManPhone", o.transaction == 30 && delivery != 58 ? man.phone : "",
                "ConsumerAddressOfMeal", Json.obj("AddressOfMeal", o.address, "Linkman", o.linkman, "PhoneNumber", o.phone,
                        "AddressOfLongitude", o.addrLng, "AddressOfLatitude", o.addrLat),
                "OrderDetails", lines, "IsCanShared", o.transaction == 30, "ShareUrl", r.base + "/share/redpacket/" + o.id,
                "RefundMoney", o.refundMoney, "RefundInfo", o.refundInfo == null ? "" : o.refundInfo, "LessPrice", 0,
                "IsFreightFree", o.shipping == 0, "Preferenti", Store.round2(o.discounts + o.minus + o.red + o.ticket),
                "FullInfo", Store.tierJson(o.tier), "MoneyOff", o.tier == null ? "" : "满" + o.tier.full + "减" + o.tier.minus,
                "MoneyOffPrices", o.minus, "IsSetFull", s.full != null && !s.full.isEmpty(), "ServicePhone", store.seed.servicePhone,
                "IsGiveGiftslog", o.gift));
    }

    /** Puts the order's goods back into the cart; DataObj lists the goods that could not be added. */
    private Object onceAgain(Req r) {
        Order o = order(r);
        if (o == null) return Json.fail("订单不存在");
        User u = r.user;
        Shop s = store.shops.get(o.shopId);
        u.currentShop = s.id;
        JsonArray missing = new JsonArray();
        for (Priced p : o.items) {
            Goods g = store.goods.get(p.goods.id);
            if (g == null || g.soldOut || !s.open || Store.checkProps(g, p.line.props) != null) {
                missing.add(p.goods.name);
                continue;
            }
            CartLine l = store.findLine(u, g, p.line.props, p.line.weigh);
            if (l == null) {
                l = new CartLine();
                l.id = store.id();
                l.userId = u.id;
                l.shopId = s.id;
                l.goodsId = g.id;
                l.props = new ArrayList<>(p.line.props);
                l.weigh = p.line.weigh;
                l.need = p.line.need;
                store.cart.add(l);
            }
            l.number += p.line.number;
        }
        return Json.ok(missing.size() == 0 ? "已加入购物车" : "部分商品已失效", missing);
    }

    private Object refund(Req r) {
        Order o = order(r);
        if (o == null) return Json.fail("订单不存在");
        String reason = r.s("refundInfo", "");
        if (reason.isEmpty()) return Json.fail("请选择退款原因");
        if (o.transaction == 44) return Json.fail("订单未支付，无需退款");
        if (o.transaction == 59 || o.transaction == 60) return Json.fail("订单已申请退款");
        if (o.transaction != 30) return Json.fail("订单当前状态不能退款");
        if (o.delivery == 57) return Json.fail("订单已完成，不能申请退款");
        if (store.deliveryStatus(o) != 58) return Json.fail("商家已接单，不能申请退款，请联系商家");
        User u = r.user;
        o.refundInfo = reason;
        o.refundMoney = o.finalAmount;
        if (o.ticket > 0) {
            u.mealTicket = Store.round2(u.mealTicket + o.ticket);
            store.addUseRecord(u, o.ticket, 66);
        }
        for (RedPacket p : u.redPackets) if (p.id == o.redPacketId) p.used = false;
        // Money paid through WeChat is returned within 48 hours; an order paid by red packet and meal ticket is refunded at once.
        o.transaction = o.finalAmount > 0 ? 59 : 60;
        return Json.ok("退款申请已提交", "");
    }

    private Object reminder(Req r) {
        Order o = order(r);
        if (o == null) return Json.fail("订单不存在");
        if (o.transaction == 44) return Json.fail("订单未支付");
        if (o.transaction != 30 || o.delivery == 57) return Json.fail("订单当前状态不能催单");
        o.reminders++;
        return Json.ok("催单成功，商家会尽快为您处理", o.reminders);
    }

    private Object confirmDelivery(Req r) {
        Order o = order(r);
        if (o == null) return Json.fail("订单不存在");
        if (o.transaction != 30) return Json.fail("订单当前状态不能确认收货");
        if (o.delivery == 57) return Json.fail("订单已确认收货");
        o.delivery = 57;
        o.finished = System.currentTimeMillis();
        o.canComment = true;
        o.gift = store.shops.get(o.shopId).gift;
        return Json.ok("已确认收货", "");
    }

    private Object sharedRedPacketLink(Req r) {
        Order o = order(r);
        if (o == null) return Json.fail("订单不存在");
        if (o.transaction != 30) return Json.fail("该订单暂不能分享红包");
        JsonObject reply = Json.ok("恭喜获得分享红包，分享给好友一起领取", "");
        reply.addProperty("Url", r.base + "/share/redpacket/" + o.id);
        return reply;
    }

    private Object confirmGift(Req r) {
        Order o = order(r);
        if (o == null) return Json.fail("订单不存在");
        if (!o.gift) return Json.fail("该订单没有待确认的赠品");
        o.gift = false;
        o.giftReceived = r.b("isGivegift");
        return Json.ok(o.giftReceived ? "已确认收到赠品" : "已反馈给商家，我们会尽快处理", "");
    }

    // ---------------------------------------------------------------- comments

    private int[] averages(int shopId) {
        int n = 0, grade = 0, rider = 0, taste = 0, packing = 0;
        for (Comment c : store.comments.values()) {
            if (c.shopId != shopId) continue;
            n++;
            grade += c.grade;
            rider += c.rider;
            taste += c.taste;
            packing += c.packing;
        }
        return new int[]{n, grade, rider, taste, packing};
    }

    private static String avg(int sum, int n) {
        return n == 0 ? "0.0" : String.format("%.1f", sum / (double) n);
    }

    /** Tag filter of the shop's comment list: 0 all, 1 with pictures, 2 good (4-5 stars), 3 bad (1-2 stars). */
    private static boolean matches(Comment c, int flag) {
        switch (flag) {
            case 1: return !c.pics.isEmpty();
            case 2: return c.grade >= 4;
            case 3: return c.grade <= 2;
            default: return true;
        }
    }

    private Object commentHead(Req r) {
        Shop s = shops.shop(r);
        if (s == null) return Json.fail("商家不存在");
        int[] a = averages(s.id);
        JsonArray tags = new JsonArray();
        String[] names = {"全部", "有图", "好评", "差评"};
        for (int flag = 0; flag < names.length; flag++) {
            int count = 0;
            for (Comment c : store.comments.values()) if (c.shopId == s.id && matches(c, flag)) count++;
            tags.add(Json.obj("ID", flag, "Comment", names[flag], "CommentCount", count));
        }
        return Json.top(Json.obj("CommentLevel", Json.obj("DeliveryComment", avg(a[2], a[0]), "CompanyComment", avg(a[1], a[0]),
                "KouweiComment", avg(a[3], a[0]), "BaozhuangComment", avg(a[4], a[0])), "CommentReview", tags));
    }

    private JsonObject commentJson(Req r, Comment c, int total) {
        User author = store.users.get(c.userId);
        JsonArray zan = new JsonArray();
        for (JsonObject d : c.details) {
            if (d.get("IsZanIdByD").getAsInt() != 105) continue;
            Goods g = store.goods.get(d.get("GoodsId").getAsInt());
            if (g != null) zan.add(Json.obj("GoodsID", String.valueOf(g.id), "GoodsName", g.name));
        }
        return Json.obj("ID", c.id, "ConsumerId", c.userId, "ConsumerNickName", author != null ? author.nickname : c.nickname,
                "Headimgurl", author != null ? author.head : store.file(r.base, c.head), "CommentInfo", c.text,
                "CompanyReplyInfo", c.reply, "CommentDate", Store.time(c.time, "yyyy-MM-dd HH:mm"),
                "CompanyReplyDate", c.reply == null ? null : Store.time(c.time, "yyyy-MM-dd HH:mm"), "GoodsZanList", zan,
                "PicList", pics(r, c.pics), "Grade", String.valueOf(c.grade), "TotalCount", total,
                "IsSelf", c.userId == r.user.id, "IsZanIdByD", 0, "Remark", c.reviews);
    }

    private JsonArray pics(Req r, List<String> keys) {
        JsonArray a = new JsonArray();
        for (String k : keys) {
            if (k.isEmpty()) continue;
            String url = store.file(r.base, k);
            a.add(Json.obj("PicUrl", url, "PicMUrl", url));
        }
        return a;
    }

    private List<Comment> newestFirst() {
        List<Comment> list = new ArrayList<>(store.comments.values());
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    private Object shopComments(Req r) {
        Shop s = shops.shop(r);
        if (s == null) return Json.fail("商家不存在");
        int flag = r.i("flag", 0);
        List<Comment> found = new ArrayList<>();
        for (Comment c : newestFirst()) if (c.shopId == s.id && matches(c, flag)) found.add(c);
        List<JsonObject> items = new ArrayList<>();
        for (Comment c : found) items.add(commentJson(r, c, found.size()));
        JsonObject o = new JsonObject();
        ShopApi.page(items, r, o, "CommentList");
        return Json.top(o);
    }

    private Object goodsComments(Req r) {
        int goodsId = r.i("goodsId", 0);
        if (!store.goods.containsKey(goodsId)) return Json.fail("商品不存在");
        List<JsonObject> items = new ArrayList<>();
        List<Object[]> found = new ArrayList<>();
        for (Comment c : newestFirst()) for (JsonObject d : c.details) if (d.get("GoodsId").getAsInt() == goodsId) found.add(new Object[]{c, d});
        for (Object[] f : found) {
            Comment c = (Comment) f[0];
            JsonObject d = (JsonObject) f[1];
            JsonObject item = commentJson(r, c, found.size());
            item.addProperty("CommentInfo", "");
            item.addProperty("Remark", d.get("DetailsComment").getAsString());
            item.addProperty("IsZanIdByD", d.get("IsZanIdByD").getAsInt());
            String picStr = d.get("PicStr").getAsString();
            item.add("PicList", pics(r, picStr.isEmpty() ? List.of() : List.of(picStr.split(","))));
            items.add(item);
        }
        JsonObject o = new JsonObject();
        ShopApi.page(items, r, o, "CommentList");
        return Json.top(o);
    }

    private String commentable(Order o) {
        if (o == null) return "订单不存在";
        if (o.commentId != 0) return "该订单已评价";
        if (!o.canComment) return "订单完成后才能评价";
        return null;
    }

    /** The order to rate and the 18 rating levels: 0-2 rider moods, 3-7 shop stars, 8-12 taste, 13-17 packing. */
    private Object commentReviews(Req r) {
        Order o = order(r);
        String why = commentable(o);
        if (why != null) return Json.fail(why);
        Shop s = store.shops.get(o.shopId);
        Store.DeliveryMan man = store.seed.deliveryMen.get(o.id % store.seed.deliveryMen.size());
        JsonArray goods = new JsonArray();
        List<Integer> seen = new ArrayList<>();
        for (Priced p : o.items) {
            if (seen.contains(p.goods.id)) continue;
            seen.add(p.goods.id);
            goods.add(Json.obj("ID", p.line.id, "GoodsID", p.goods.id, "GoodsName", p.goods.name, "PicStr", ""));
        }
        JsonArray reviews = new JsonArray();
        for (Store.Review v : store.seed.commentReviews) {
            JsonArray tags = new JsonArray();
            for (Store.ReviewTag t : v.tags) tags.add(Json.obj("ID", t.id, "CTCLId", v.id, "Comment", t.text));
            reviews.add(Json.obj("ID", v.id, "PicUrl", "", "Grade", v.grade, "CommentTypeIdByD", v.type, "CommentLevel", v.level,
                    "LevelReviewsList", tags));
        }
        return Json.top(Json.obj("OrderInfo", Json.obj("CompanyName", s.name, "CompanyPicUrl", store.file(r.base, s.pic),
                "DeliveryManName", man.name, "DeliveryManPhone", man.phone, "DeliveryManPicUrl", store.file(r.base, man.pic),
                "DeliveryTime", Store.time(o.finished, "HH:mm"), "OrderDetailList", goods), "CommentReviews", reviews));
    }

    private Object postComment(Req r) {
        Order o = store.orders.get(r.i("OrderId", 0));
        if (o != null && o.userId != r.user.id) o = null;
        String why = commentable(o);
        if (why != null) return Json.fail(why);
        String[] levels = r.s("CTCLLevelIds", "").split(",");
        int[] ids = new int[4];
        for (int i = 0; i < 4; i++) {
            try {
                ids[i] = i < levels.length ? Integer.parseInt(levels[i].trim()) : 0;
            } catch (NumberFormatException e) {
                return Json.fail("评分参数错误");
            }
        }
        if (ids[0] < 1 || ids[0] > 3) return Json.fail("请评价骑手的配送服务");
        if (ids[1] < 4 || ids[1] > 8) return Json.fail("请给商家评分");
        if (ids[2] != 0 && (ids[2] < 9 || ids[2] > 13) || ids[3] != 0 && (ids[3] < 14 || ids[3] > 18)) return Json.fail("评分参数错误");
        if (r.s("CommentInfo", "").length() > 300) return Json.fail("评价内容不能超过300字");
        List<String> pics = new ArrayList<>();
        for (String k : r.s("CompanyPicstr", "").split(",")) {
            if (k.trim().isEmpty()) continue;
            if (!store.uploads.containsKey(k.trim())) return Json.fail("图片不存在，请重新上传");
            pics.add(k.trim());
        }
        List<JsonObject> details = new ArrayList<>();
        String text = r.s("DetailsCommentStr", "");
        if (!text.isEmpty()) {
            JsonArray array;
            try {
                array = JsonParser.parseString(text).getAsJsonArray();
            } catch (RuntimeException e) {
                return Json.fail("商品评价格式错误");
            }
            for (JsonElement e : array) {
                JsonObject d = e.getAsJsonObject();
                int goodsId = d.has("GoodsId") ? d.get("GoodsId").getAsInt() : 0;
                int zan = d.has("IsZanIdByD") ? d.get("IsZanIdByD").getAsInt() : 0;
                boolean inOrder = false;
                for (Priced p : o.items) inOrder |= p.goods.id == goodsId;
                if (!inOrder || (zan != 105 && zan != 106)) return Json.fail("商品评价参数错误");
                String picStr = d.has("PicStr") && !d.get("PicStr").isJsonNull() ? d.get("PicStr").getAsString() : "";
                for (String k : picStr.split(",")) if (!k.isEmpty() && !store.uploads.containsKey(k)) return Json.fail("图片不存在，请重新上传");
                details.add(Json.obj("GoodsId", goodsId, "IsZanIdByD", zan,
                        "DetailsComment", d.has("DetailsComment") && !d.get("DetailsComment").isJsonNull() ? d.get("DetailsComment").getAsString() : "",
                        "PicStr", picStr));
            }
        }
        Comment c = new Comment();
        c.id = store.id();
        c.userId = r.user.id;
        c.shopId = o.shopId;
        c.orderId = o.id;
        c.time = System.currentTimeMillis();
        c.rider = ids[0] == 1 ? 1 : ids[0] == 2 ? 3 : 5;
        c.grade = ids[1] - 3;
        c.taste = ids[2] == 0 ? c.grade : ids[2] - 8;
        c.packing = ids[3] == 0 ? c.grade : ids[3] - 13;
        c.text = r.s("CommentInfo", "");
        c.reviews = r.s("CommentReviews", "");
        c.riderReviews = r.s("ToDeliveryManReviews", "");
        c.riderText = r.s("ToDeliveryManComment", "");
        c.timeCorrect = r.s("TimeCorrect", "");
        for (String id : r.s("CTCLReviewIds", "").split(",")) {
            try {
                if (!id.trim().isEmpty()) c.reviewIds.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return Json.fail("评价标签参数错误");
            }
        }
        c.pics.addAll(pics);
        c.details.addAll(details);
        store.comments.put(c.id, c);
        o.canComment = false;
        o.commentId = c.id;
        return Json.ok("评价成功", String.valueOf(c.id));
    }

    /** The red packet a comment earns, once. */
    private Object commentReward(Req r) {
        Comment c = store.comments.get(r.i("commentId", 0));
        if (c == null || c.userId != r.user.id) return Json.fail("评价不存在");
        if (c.rewarded) return Json.fail("该评价的红包已领取");
        List<Double> rewards = store.seed.commentRewards;
        c.reward = rewards.get(c.id % rewards.size());
        c.rewarded = true;
        r.user.redPackets.add(store.redPacket("评价红包", c.reward, 7, true, false));
        return Json.ok("恭喜获得评价红包", Json.trim(c.reward));
    }
}
