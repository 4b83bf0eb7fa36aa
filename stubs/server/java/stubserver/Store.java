/*
 * Holds all of the server's state in memory. The constructor reads seed.json with Gson into Seed,
 * then indexes shops, goods and property values by id, links each goods back to its shop and type
 * name, keys promotion codes in upper case, and turns the seeded comments into Comment records.
 * Ids of every kind come from one counter, so the first one handed out is 1001. The maps and lists
 * are plain collections, and StubServer holds the Store's monitor around each request that reads
 * or changes them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * The server's state, kept in memory and seeded from seed.json: the catalogue (shop types, shops,
 * goods with their types, properties and weights), users, tickets, devices, carts, addresses,
 * orders, comments, red packets, meal tickets, remark tags, feedback and promotion codes. It also
 * holds the rules that several paths share: cart pricing, delivery fee and distance.
 */
final class Store {
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();

    // ---------------------------------------------------------------- seed (field names = seed keys)

    static final class Seed {
        Point center;
        WeChat wechat;
        String servicePhone;
        NewUser newUser;
        Invite invite;
        List<ShopType> shopTypes;
        List<Shop> shops;
        List<Banner> banners;
        List<Notice> notices;
        List<HotWord> hotWords;
        String redPacketActivityPage;
        List<Review> commentReviews;
        List<Promo> promotionCodes;
        List<SysLog> sysLogs;
        List<DeliveryMan> deliveryMen;
        List<Double> commentRewards;
        List<SeedComment> comments;
        Map<String, String> pages;
    }

    static final class Point { double latitude, longitude; }
    static final class WeChat { String appid, secret; }
    static final class NewUser { double mealTicket; boolean useMealTicket; List<SeedRedPacket> redPackets; List<String> remarkTags; }
    static final class SeedRedPacket { String name; double money; int days; boolean sendBack; boolean forever; }
    static final class Invite { double bounty; String title; String pic; }
    static final class ShopType { int id; String name; String icon; List<Minor> minors; }
    static final class Minor { int id; String name; }
    static final class Tier { int full; int minus; }
    static final class Banner { String pic; String page; String adds; }
    static final class Notice { int id; String title; String content; String time; }
    static final class HotWord { String keyword; boolean company; }
    static final class Promo { String code; double reward; }
    static final class SysLog { int id; String title; String content; String time; }
    static final class DeliveryMan { String name; String phone; String pic; }
    static final class Review { int id; String level; int type; int grade; List<ReviewTag> tags; }
    static final class ReviewTag { int id; String text; }
    static final class SeedComment { int shopId; String nickname; String head; int grade; int rider; int taste; int packing; String text; String reply; String date; List<Integer> zanGoods; List<String> pics; }

    static final class Shop {
        int id;
        String name;
        int mainId, minorId;
        String pic;
        double latitude, longitude;
        double qisong;
        double shippingFee;       // base delivery fee
        double perKm;             // fee for each started km beyond freeKm (0 = fixed fee)
        double freeKm;
        double addPrice;          // peak surcharge between peakStart and peakEnd
        String peakStart, peakEnd;
        String waitingTime;
        boolean open;
        boolean newShop;
        boolean gift;             // the shop sends a gift with finished orders
        int deliveryType;
        int promotionId;
        int sales;
        String notice, phone, telephone, address, province, city, area;
        String amTime, pmTime;
        String wifiName, wifiPsd, email, owner;
        List<Tier> full;
        List<String> permitPics;
        List<String> hotWords;
        List<GoodsType> goodsTypes;
    }

    static final class GoodsType { String name; String shortName; List<Goods> goods; }

    static final class Goods {
        int id;
        String name, no, pic, countedBy, description;
        double price, packing;
        double discount;          // e.g. 8 = 8折; 0 = none
        int limitBuy, startBuy;
        boolean weigh;
        double lowestWeigh;
        boolean required, soldOut;
        int zan, sales;
        List<Prop> props;
        transient Shop shop;
        transient String typeName;
    }

    static final class Prop { String name; boolean required; boolean multi; List<PropValue> values; }
    static final class PropValue { int id; String name; double markup; }

    // ---------------------------------------------------------------- live state

    static final class User {
        int id;
        String phone, openid, unionid, nickname, head;
        double mealTicket;
        boolean useMealTicket;
        String device = "";
        int currentShop;
        String promotionCode;
        int invitedBy;
        final List<Address> addresses = new ArrayList<>();
        final List<RedPacket> redPackets = new ArrayList<>();
        final List<Tag> tags = new ArrayList<>();
        final List<UseRecord> useRecords = new ArrayList<>();
    }

    static final class Ticket { String token; int userId; String device; long expires; }
    static final class SmsCode { String code; long expires; }
    static final class Tag { int id; String name; }
    static final class UseRecord { long time; double balance; double amount; int status; }

    static final class Address {
        int id;
        String linkman, gender, phone, address, houseNumber;
        double latitude, longitude;
        boolean isDefault, special;
    }

    static final class RedPacket {
        int id;
        String name;
        double money;
        long getIn, expires;
        boolean sendBack, forever, used;
    }

    static final class CartLine {
        int id, userId, shopId, goodsId, number;
        List<Integer> props = new ArrayList<>();
        double weigh;
        String need = "";
    }

    static final class Order {
        int id, userId, shopId, numericalOrder, numbers;
        String orderNumber, remarks, tableware, linkman, phone, address;
        double addrLat, addrLng;
        long created, paidAt;
        int transaction;          // 44 unpaid, 30 paid, 59 refunding, 60 refunded, 70 cancelled, 71 failed
        int delivery;             // 58 processing (then 54, 55, 56 by time), 57 finished
        boolean comeUp, canComment, gift, specialAddress;
        int payMethod;
        double goods, discounts, minus, shipping, packing, red, ticket, finalAmount, refundMoney;
        Tier tier;
        String refundInfo;
        int redPacketId, reminders;
        Boolean giftReceived;
        final List<Priced> items = new ArrayList<>();
        long finished;
        int commentId;
    }

    static final class Comment {
        int id, userId, shopId, orderId;
        String nickname, head;
        long time;
        int grade, rider, taste, packing;
        String text = "", reviews = "", riderReviews = "", riderText = "", timeCorrect = "", reply, replyDate;
        List<Integer> reviewIds = new ArrayList<>();
        List<String> pics = new ArrayList<>();
        List<JsonObject> details = new ArrayList<>();  // {GoodsId, IsZanIdByD, DetailsComment, PicStr}
        boolean rewarded;
        double reward;
    }

    static final class Upload { byte[] data; String type; }

    final Seed seed;
    final Path filesDir;
    final Map<Integer, Shop> shops = new LinkedHashMap<>();
    final Map<Integer, Goods> goods = new LinkedHashMap<>();
    final Map<Integer, PropValue> propValues = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Ticket> tickets = new HashMap<>();
    final Map<String, Integer> devices = new HashMap<>();          // device -> user last logged in on it
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, String[]> wxTokens = new HashMap<>();        // access_token -> {openid, unionid, name}
    final Set<String> wxCodesUsed = new HashSet<>();
    final Set<String> uploadTokens = new HashSet<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<CartLine> cart = new ArrayList<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<String[]> feedback = new ArrayList<>();
    final List<String> consumerLog = new ArrayList<>();
    final Map<String, Promo> promos = new HashMap<>();
    /**
     * Tickets last stubserver.ticketSeconds seconds, 7200 unless that system property is set, so a
     * test can make them expire quickly.
     */
    final long ticketMillis = Long.getLong("stubserver.ticketSeconds", 7200L) * 1000L;
    /** Read at each use, so that a run (or a test) can speed the delivery stages up. */
    long deliveryStepMillis() {
        return Long.getLong("stubserver.deliveryStepSeconds", 120L) * 1000L;
    }
    private int nextId = 1000;

    Store(Path seedFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, Seed.class);
        }
        filesDir = seedFile.toAbsolutePath().getParent().resolve("files");
        for (Shop shop : seed.shops) {
            shops.put(shop.id, shop);
            for (GoodsType type : shop.goodsTypes) {
                for (Goods g : type.goods) {
                    g.shop = shop;
                    g.typeName = type.name;
                    goods.put(g.id, g);
                    if (g.props == null) g.props = new ArrayList<>();
                    for (Prop p : g.props) for (PropValue v : p.values) propValues.put(v.id, v);
                }
            }
        }
        for (Promo p : seed.promotionCodes) promos.put(p.code.toUpperCase(), p);
        for (SeedComment sc : seed.comments) {
            Comment c = new Comment();
            c.id = id();
            c.shopId = sc.shopId;
            c.nickname = sc.nickname;
            c.head = sc.head;
            c.time = parseTime(sc.date);
            c.grade = sc.grade;
            c.rider = sc.rider;
            c.taste = sc.taste;
            c.packing = sc.packing;
            c.text = sc.text;
            c.reply = sc.reply;
            c.replyDate = sc.reply == null ? null : sc.date;
            if (sc.pics != null) c.pics.addAll(sc.pics);
            if (sc.zanGoods != null) {
                for (int gid : sc.zanGoods) {
                    JsonObject d = new JsonObject();
                    d.addProperty("GoodsId", gid);
                    d.addProperty("IsZanIdByD", 105);
                    d.addProperty("DetailsComment", sc.text);
                    d.addProperty("PicStr", "");
                    c.details.add(d);
                }
            }
            comments.put(c.id, c);
        }
    }

    synchronized int id() {
        return ++nextId;
    }

    // ---------------------------------------------------------------- users and tickets

    User newUser() {
        User u = new User();
        u.id = id();
        u.mealTicket = seed.newUser.mealTicket;
        u.useMealTicket = seed.newUser.useMealTicket;
        long now = System.currentTimeMillis();
        for (SeedRedPacket s : seed.newUser.redPackets) {
            u.redPackets.add(redPacket(s.name, s.money, s.days, s.sendBack, s.forever));
        }
        for (String t : seed.newUser.remarkTags) {
            Tag tag = new Tag();
            tag.id = id();
            tag.name = t;
            u.tags.add(tag);
        }
        users.put(u.id, u);
        return u;
    }

    RedPacket redPacket(String name, double money, int days, boolean sendBack, boolean forever) {
        RedPacket r = new RedPacket();
        r.id = id();
        r.name = name;
        r.money = money;
        r.getIn = System.currentTimeMillis();
        r.expires = forever ? Long.MAX_VALUE : r.getIn + days * 86400000L;
        r.sendBack = sendBack;
        r.forever = forever;
        return r;
    }

    /**
     * A new ticket for the user on that device; the user's tickets on other devices stop working
     * (the device's own earlier tickets run until they expire, so two renewals at once both hold).
     */
    String issueTicket(User u, String device) {
        String own = device == null ? "" : device;
        tickets.values().removeIf(t -> t.userId == u.id && !t.device.equals(own));
        Ticket t = new Ticket();
        t.token = randomToken(32);
        t.userId = u.id;
        t.device = device == null ? "" : device;
        t.expires = System.currentTimeMillis() + ticketMillis;
        tickets.put(t.token, t);
        return t.token;
    }

    User userByTicket(String token) {
        if (token == null || token.isEmpty()) return null;
        Ticket t = tickets.get(token);
        if (t == null) return null;
        if (t.expires < System.currentTimeMillis()) {
            tickets.remove(token);
            return null;
        }
        return users.get(t.userId);
    }

    String uploadToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "consumer");
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        // The token has the AccessKey:sign:policy shape of a Qiniu upload token, but its middle
        // part is random text rather than a signature over the policy. It is valid only because it
        // is remembered in uploadTokens.
        String token = "stubak:" + randomToken(20) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.add(token);
        return token;
    }

    static String randomToken(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) b.append(chars.charAt(RANDOM.nextInt(chars.length())));
        return b.toString();
    }

    // ---------------------------------------------------------------- geometry and money

    static double round2(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static String distanceText(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : new BigDecimal(metres / 1000).setScale(1, RoundingMode.HALF_UP) + "km";
    }

    boolean inPeak(Shop s) {
        if (s.addPrice <= 0 || s.peakStart == null) return false;
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        return now.compareTo(s.peakStart) >= 0 && now.compareTo(s.peakEnd) < 0;
    }

    /** Delivery fee from the shop to a point, without the peak surcharge. */
    double baseFee(Shop s, double lat, double lng) {
        double km = distance(s.latitude, s.longitude, lat, lng) / 1000;
        double fee = s.shippingFee;
        if (s.perKm > 0 && km > s.freeKm) fee += s.perKm * Math.ceil(km - s.freeKm);
        return round2(fee);
    }

    double fee(Shop s, double lat, double lng) {
        return round2(baseFee(s, lat, lng) + (inPeak(s) ? s.addPrice : 0));
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    String file(String base, String name) {
        return name == null || name.isEmpty() ? "" : base + "/files/" + name;
    }

    // ---------------------------------------------------------------- carts

    List<CartLine> lines(User u, int shopId) {
        List<CartLine> out = new ArrayList<>();
        for (CartLine l : cart) if (l.userId == u.id && l.shopId == shopId) out.add(l);
        return out;
    }

    CartLine findLine(User u, Goods g, List<Integer> props, double weigh) {
        for (CartLine l : cart) {
            if (l.userId == u.id && l.goodsId == g.id && l.props.equals(props) && (!g.weigh || Math.abs(l.weigh - weigh) < 1e-9)) return l;
        }
        return null;
    }

    CartLine lineById(User u, int id) {
        for (CartLine l : cart) if (l.userId == u.id && l.id == id) return l;
        return null;
    }

    int goodsCount(User u, Goods g) {
        int n = 0;
        for (CartLine l : cart) if (l.userId == u.id && l.goodsId == g.id) n += l.number;
        return n;
    }

    /** The property value ids named in "1,2,3", sorted; null when one does not belong to the goods. */
    List<Integer> parseProps(Goods g, String text) {
        TreeSet<Integer> ids = new TreeSet<>();
        if (text != null) {
            for (String part : text.split(",")) {
                part = part.trim();
                if (part.isEmpty()) continue;
                int id;
                try {
                    id = Integer.parseInt(part);
                } catch (NumberFormatException e) {
                    return null;
                }
                boolean found = false;
                for (Prop p : g.props) for (PropValue v : p.values) if (v.id == id) found = true;
                if (!found) return null;
                ids.add(id);
            }
        }
        return new ArrayList<>(ids);
    }

    /** Why this choice of values is not allowed, or null. */
    static String checkProps(Goods g, List<Integer> ids) {
        for (Prop p : g.props) {
            int chosen = 0;
            for (PropValue v : p.values) if (ids.contains(v.id)) chosen++;
            if (p.required && chosen == 0) return "请选择" + p.name;
            if (!p.multi && chosen > 1) return p.name + "只能选择一项";
        }
        return null;
    }

    double markups(List<Integer> ids) {
        double m = 0;
        for (int id : ids) m += propValues.get(id).markup;
        return m;
    }

    String propText(List<Integer> ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() == 0 ? "" : "+").append(propValues.get(id).name);
        return b.toString();
    }

    static double discountPrice(Goods g) {
        return g.discount > 0 ? round2(g.price * g.discount / 10) : g.price;
    }

    /** One cart line with its prices worked out. */
    static final class Priced {
        CartLine line;
        Goods goods;
        double unitOriginal, unit;
        int type;                 // 91 discounted goods, 92 takes part in the full reduction, 0 other
    }

    /** A user's cart at one shop, priced. */
    static final class Calc {
        final List<Priced> lines = new ArrayList<>();
        int count;
        double original, actual, packing, eligible;
        Tier tier;

        double discounts() {
            return round2(original - actual);
        }

        double minus() {
            return tier == null ? 0 : tier.minus;
        }
    }

    Calc calc(User u, Shop s) {
        Calc c = new Calc();
        for (CartLine l : lines(u, s.id)) {
            Goods g = goods.get(l.goodsId);
            Priced p = new Priced();
            p.line = l;
            p.goods = g;
            double qty = g.weigh ? l.weigh : 1;
            double extra = markups(l.props);
            p.unitOriginal = round2(g.price * qty + extra);
            boolean discounted = g.discount > 0 && (g.limitBuy <= 0 || goodsCount(u, g) <= g.limitBuy);
            if (discounted) {
                p.unit = round2(discountPrice(g) * qty + extra);
                p.type = 91;
            } else {
                p.unit = p.unitOriginal;
                p.type = s.full != null && !s.full.isEmpty() ? 92 : 0;
            }
            c.lines.add(p);
            c.count += l.number;
            c.original += p.unitOriginal * l.number;
            c.actual += p.unit * l.number;
            c.packing += g.packing * l.number;
            if (p.type == 92) c.eligible += p.unit * l.number;
        }
        c.original = round2(c.original);
        c.actual = round2(c.actual);
        c.packing = round2(c.packing);
        c.eligible = round2(c.eligible);
        if (s.full != null) for (Tier t : s.full) if (c.eligible >= t.full && (c.tier == null || t.full > c.tier.full)) c.tier = t;
        return c;
    }

    /** The cart line as the shop's cart popup (and the confirm page) shows it. */
    JsonObject lineJson(String base, Priced p) {
        Goods g = p.goods;
        CartLine l = p.line;
        return Json.obj("isClick", true, "GoodsID", g.id, "DetailsID", l.id, "Number", l.number,
                "PriceTypeIdByD", p.type, "GoodsTypeName", g.typeName, "PicThum", file(base, g.pic),
                "GoodsName", g.name, "GoodsNo", g.no, "GoodsSalesPrice", p.type == 91 ? discountPrice(g) : g.price,
                "GoodsCountedBy", g.countedBy, "Need", l.need, "IsRequired", g.required, "Price", p.unit,
                "Weigh", g.weigh ? l.weigh : 0, "IsWeigh", g.weigh, "GoodsPropertyValue", propText(l.props),
                "IsOpenProperty", !g.props.isEmpty(), "PackingCharges", g.packing, "DiscountsPrices", p.unitOriginal);
    }

    /** The shop's activities: the discount entry first, then the full-reduction tiers from the lowest (the screens take the last as the top tier). */
    JsonArray fullInfoList(Shop s) {
        JsonArray a = new JsonArray();
        double best = bestDiscount(s);
        if (best > 0) a.add(Json.obj("IsDiscount", true, "Discount", best, "FullMoney", 0, "Minus", 0));
        if (s.full != null) for (Tier t : s.full) a.add(Json.obj("IsDiscount", false, "Discount", 0, "FullMoney", t.full, "Minus", t.minus));
        return a;
    }

    static double bestDiscount(Shop s) {
        double best = 0;
        for (GoodsType t : s.goodsTypes) for (Goods g : t.goods) if (g.discount > 0 && (best == 0 || g.discount < best)) best = g.discount;
        return best;
    }

    static JsonElement tierJson(Tier t) {
        return t == null ? JsonNull.INSTANCE : Json.obj("FullMoney", t.full, "Minus", t.minus);
    }

    /** Display texts of a shop's activities: "满30减5", "8折起". */
    static JsonArray discountTexts(Shop s) {
        JsonArray a = new JsonArray();
        if (s.full != null) for (Tier t : s.full) a.add(Json.obj("Discount", "满" + t.full + "减" + t.minus));
        double best = bestDiscount(s);
        if (best > 0) a.add(Json.obj("Discount", Json.trim(best) + "折起"));
        return a;
    }

    Address defaultAddress(User u) {
        for (Address a : u.addresses) if (a.isDefault) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    /** The largest unused, unexpired red packet usable for delivery orders, or null. */
    RedPacket bestRedPacket(User u) {
        RedPacket best = null;
        for (RedPacket r : usableRedPackets(u)) if (best == null || r.money > best.money) best = r;
        return best;
    }

    /** Unused, unexpired red packets, largest first. */
    List<RedPacket> validRedPackets(User u) {
        List<RedPacket> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (RedPacket r : u.redPackets) if (!r.used && r.expires > now) out.add(r);
        out.sort((a, b) -> Double.compare(b.money, a.money));
        return out;
    }

    List<RedPacket> usableRedPackets(User u) {
        List<RedPacket> out = validRedPackets(u);
        out.removeIf(r -> !r.sendBack);
        return out;
    }

    RedPacket redPacketById(User u, int id) {
        for (RedPacket r : validRedPackets(u)) if (r.id == id) return r;
        return null;
    }

    // ---------------------------------------------------------------- orders

    /** The delivery status an order shows now: a paid order moves on as the merchant and rider do. */
    int deliveryStatus(Order o) {
        if (o.transaction != 30 || o.delivery == 57) return o.delivery;
        // No merchant or rider acts here, and the status comes only from the time since payment.
        // With the default 120 s step, an order paid 250 s ago gives steps = 2 and shows 55. From
        // the fourth step on it stays at 56 until something sets delivery to 57.
        long steps = (System.currentTimeMillis() - o.paidAt) / Math.max(1, deliveryStepMillis());
        return steps <= 0 ? 58 : steps == 1 ? 54 : steps == 2 ? 55 : 56;
    }

    List<Order> ordersOf(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) if (o.userId == u.id) out.add(o);
        Collections.reverse(out);
        return out;
    }

    void addUseRecord(User u, double amount, int status) {
        UseRecord r = new UseRecord();
        r.time = System.currentTimeMillis();
        r.amount = amount;
        r.balance = u.mealTicket;
        r.status = status;
        u.useRecords.add(r);
    }
}
