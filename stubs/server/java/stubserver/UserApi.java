/*
 * Answers the app's login, ticket and "mine" routes from the in-memory Store, and imitates
 * WeChat's OAuth endpoints, where an authorization code of the form "<anything>:<name>" stands for
 * a WeChat user called <name>.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.HttpError;
import stubserver.StubServer.Req;
import stubserver.Store.User;

/** Login and tickets (User/*), WeChat's OAuth stand-in (/sns/*), the "mine" page (MySelfApi/*), BaseApi and SysLog. */
final class UserApi {
    private final Store store;

    UserApi(Store store) {
        this.store = store;
    }

    void register(StubServer s) {
        s.routeWithoutTicket("/api/User/GetValidateCode", this::validateCode);
        s.routeWithoutTicket("/api/User/PostLoginByPhone", this::loginByPhone);
        s.routeWithoutTicket("/api/User/PostLoginByWx", this::loginByWx);
        s.routeWithoutTicket("/api/User/GetNewTicket", this::newTicket);
        s.routeWithoutTicket("/sns/oauth2/access_token", this::wxAccessToken);
        s.routeWithoutTicket("/sns/userinfo", this::wxUserInfo);
        s.route("/api/User/PostConsumerLogging", this::consumerLogging);
        s.route("/api/BaseApi/GetUploadToken", r -> Json.ok("", store.uploadToken()));
        s.route("/api/SysLog/GetSysLogNewest", this::sysLogNewest);
        s.route("/api/MySelfApi/GetConsumerInfo", this::consumerInfo);
        s.route("/api/MySelfApi/PostUpdateIsUseMealTicket", this::updateIsUseMealTicket);
        s.route("/api/MySelfApi/GetMealTicketUseRecord", this::mealTicketUseRecord);
        s.route("/api/MySelfApi/GetConsumerRedPacket", this::consumerRedPacket);
        s.route("/api/MySelfApi/GetRedPacketCount", this::redPacketCount);
        s.route("/api/MySelfApi/GetConsumerMealTicket", this::consumerMealTicket);
        s.route("/api/MySelfApi/PostAddPromotionQRCode", this::addPromotionQrCode);
        s.route("/api/MySelfApi/PostConsumerFeedback", this::consumerFeedback);
        s.route("/api/MySelfApi/PostUpdateConsumerNickname", this::updateNickname);
        s.route("/api/MySelfApi/PostUpdateConsumerHeadPic", this::updateHeadPic);
        s.route("/api/MySelfApi/GetShopDownloadURL", r -> {
            JsonObject o = Json.obj("ShopDownloadURL", r.base + "/download/merchant.apk");
            return Json.top(o);
        });
    }

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    // ---------------------------------------------------------------- login and tickets

    private Object validateCode(Req r) {
        String phone = r.s("phone", "");
        if (!validPhone(phone)) return Json.fail("请输入正确的手机号码");
        String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
        Store.SmsCode sms = new Store.SmsCode();
        sms.code = code;
        sms.expires = System.currentTimeMillis() + 5 * 60 * 1000L;
        store.smsCodes.put(phone, sms);
        store.lastSms.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return Json.ok("验证码已发送", "");
    }

    private Object loginByPhone(Req r) {
        String phone = r.s("phone", "");
        String code = r.s("validateCode", "");
        if (!validPhone(phone)) return Json.fail("请输入正确的手机号码");
        if (code.isEmpty()) return Json.fail("请输入验证码");
        Store.SmsCode sms = store.smsCodes.get(phone);
        if (sms == null || !sms.code.equals(code)) return Json.fail("验证码错误");
        if (sms.expires < System.currentTimeMillis()) return Json.fail("验证码已过期，请重新获取");
        store.smsCodes.remove(phone);
        User u = null;
        for (User x : store.users.values()) if (phone.equals(x.phone)) u = x;
        boolean created = u == null;
        if (created) {
            u = store.newUser();
            u.phone = phone;
            u.nickname = "用户" + phone.substring(7);
            u.head = "";
        }
        return login(u, r.s("DEVICE_ID", ""), created);
    }

    private Object loginByWx(Req r) {
        String openid = r.s("openid", "");
        String unionid = r.s("unionid", "");
        if (openid.isEmpty()) return Json.fail("微信授权失败，请重试");
        User u = null;
        for (User x : store.users.values()) {
            if (openid.equals(x.openid) || (!unionid.isEmpty() && unionid.equals(x.unionid))) u = x;
        }
        boolean created = u == null;
        if (created) {
            u = store.newUser();
            u.openid = openid;
            u.unionid = unionid;
            u.nickname = r.s("nickname", "微信用户");
            u.head = r.s("headimgurl", "");
        }
        return login(u, r.s("DEVICE_ID", ""), created);
    }

    /** BoolValue is true for a user made by this login. */
    private Object login(User u, String device, boolean created) {
        u.device = device;
        if (!device.isEmpty()) store.devices.put(device, u.id);
        String ticket = store.issueTicket(u, device);
        return Json.envelope(1, "登录成功", ticket, created);
    }

    private Object newTicket(Req r) {
        String device = r.s("DEVICE_ID", "");
        Integer userId = device.isEmpty() ? null : store.devices.get(device);
        if (userId == null) throw new HttpError(403, Json.fail("登录失效，请重新登录"));
        User u = store.users.get(userId);
        if (!device.equals(u.device)) return Json.envelope(-1, "您的账号已在其他设备登录", "", false);
        return Json.ok("", store.issueTicket(u, device));
    }

    private Object consumerLogging(Req r) {
        store.consumerLog.add(Store.now("yyyy-MM-dd HH:mm:ss") + " " + r.user.id + " " + r.body);
        return Json.ok("", "");
    }

    // ---------------------------------------------------------------- WeChat OAuth stand-in (no envelope)

    private static String digest(String prefix, String name) throws Exception {
        StringBuilder b = new StringBuilder(prefix);
        for (byte x : MessageDigest.getInstance("MD5").digest(name.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.substring(0, 28);
    }

    /**
     * Unlike WeChat, which gives the openid and unionid of the real account behind an
     * authorization code, this stub derives both from an MD5 of the text after the colon, so the
     * same name always yields the same ids. A code is refused only once it has been used, never
     * because of its age.
     */
    private Object wxAccessToken(Req r) throws Exception {
        if (!store.seed.wechat.appid.equals(r.s("appid", ""))) return Json.obj("errcode", 40013, "errmsg", "invalid appid");
        if (!store.seed.wechat.secret.equals(r.s("secret", ""))) return Json.obj("errcode", 40125, "errmsg", "invalid appsecret");
        if (!"authorization_code".equals(r.s("grant_type", ""))) return Json.obj("errcode", 40002, "errmsg", "invalid grant_type");
        String code = r.s("code", "");
        int colon = code.indexOf(':');
        if (colon <= 0 || colon == code.length() - 1) return Json.obj("errcode", 40029, "errmsg", "invalid code");
        if (!store.wxCodesUsed.add(code)) return Json.obj("errcode", 40163, "errmsg", "code been used");
        String name = code.substring(colon + 1);
        String openid = digest("o", name);
        String unionid = digest("u", name);
        // The stub reports expires_in 7200 but keeps the token in wxTokens with no expiry, unlike
        // WeChat, whose tokens lapse after that time. The refresh_token it returns is not stored,
        // and this class registers no refresh route.
        String token = Store.randomToken(40);
        store.wxTokens.put(token, new String[]{openid, unionid, name});
        return Json.obj("access_token", token, "expires_in", 7200, "refresh_token", Store.randomToken(40),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", unionid);
    }

    private Object wxUserInfo(Req r) {
        String[] who = store.wxTokens.get(r.s("access_token", ""));
        if (who == null) return Json.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest");
        if (!who[0].equals(r.s("openid", ""))) return Json.obj("errcode", 40003, "errmsg", "invalid openid");
        // Unlike WeChat, which returns the account's own profile, this stub returns the name taken
        // from the code as nickname and the same sex, region and avatar for every user.
        return Json.obj("openid", who[0], "nickname", who[2], "sex", 1, "province", "上海", "city", "上海",
                "country", "中国", "headimgurl", r.base + "/files/grey.png", "unionid", who[1]);
    }

    // ---------------------------------------------------------------- mine

    private Object sysLogNewest(Req r) {
        Store.SysLog newest = null;
        for (Store.SysLog l : store.seed.sysLogs) if (newest == null || l.time.compareTo(newest.time) > 0) newest = l;
        if (newest == null) return Json.ok("", null);
        return Json.ok("", Json.obj("ID", newest.id, "Title", newest.title, "Content", newest.content, "CreateTime", newest.time));
    }

    private Object consumerInfo(Req r) {
        User u = r.user;
        return Json.top(Json.obj("ConsumerId", String.valueOf(u.id), "ConsumerNickName", u.nickname,
                "Headimgurl", u.head, "IsUseMealTicket", u.useMealTicket, "MealTicket", Store.money(u.mealTicket)));
    }

    private Object updateIsUseMealTicket(Req r) {
        if (!r.has("isUseMealTicket")) return Json.fail("参数错误");
        r.user.useMealTicket = r.b("isUseMealTicket");
        return Json.ok(r.user.useMealTicket ? "已开启饭票抵扣" : "已关闭饭票抵扣", "");
    }

    private Object mealTicketUseRecord(Req r) {
        JsonArray a = new JsonArray();
        List<Store.UseRecord> records = new ArrayList<>(r.user.useRecords);
        java.util.Collections.reverse(records);
        for (Store.UseRecord u : records) {
            a.add(Json.obj("UseDate", Store.time(u.time, "yyyy-MM-dd HH:mm"), "MealTicket", Store.money(u.balance),
                    "UseMealTicket", Store.money(u.amount), "MealTicketUseStatusIdByD", String.valueOf(u.status)));
        }
        return a;
    }

    private Object consumerRedPacket(Req r) {
        JsonArray a = new JsonArray();
        long now = System.currentTimeMillis();
        for (Store.RedPacket p : store.validRedPackets(r.user)) {
            // The list shows "有效期<ExpirationTime>天": the whole days left.
            a.add(Json.obj("ID", p.id, "RedPacketName", p.name, "RedPacketMoney", Store.money(p.money),
                    "GetInTime", Store.time(p.getIn, "yyyy/M/d H:mm:ss"),
                    "ExpirationTime", p.forever ? "" : String.valueOf((p.expires - now + 86399999L) / 86400000L),
                    "IsSendBack", p.sendBack, "IsForver", p.forever));
        }
        return a;
    }

    private int invited(User u) {
        int n = 0;
        for (User x : store.users.values()) if (x.invitedBy == u.id) n++;
        return n;
    }

    private Object redPacketCount(Req r) {
        int n = invited(r.user);
        return Json.top(Json.obj("InviteCount", String.valueOf(n), "Bounty", Store.money(store.seed.invite.bounty),
                "ShareUrl", r.base + "/invite/" + r.user.id, "PicUrl", store.file(r.base, store.seed.invite.pic),
                "SharedTitle", store.seed.invite.title));
    }

    private Object consumerMealTicket(Req r) {
        int n = invited(r.user);
        return Json.top(Json.obj("IsPromotion", r.user.promotionCode != null, "InviteCount", String.valueOf(n),
                "Bounty", Store.money(n * store.seed.invite.bounty)));
    }

    /** The scanned content is the code itself or a link ending in "code=<code>". */
    private Object addPromotionQrCode(Req r) {
        String content = r.s("content", "");
        if (content.isEmpty()) return Json.fail("未识别到推广码");
        int at = content.lastIndexOf("code=");
        String code = (at >= 0 ? content.substring(at + 5) : content).trim().toUpperCase();
        Store.Promo promo = store.promos.get(code);
        if (promo == null) return Json.fail("无效的推广码");
        if (r.user.promotionCode != null) return Json.fail("您已绑定过推广码");
        r.user.promotionCode = promo.code;
        r.user.mealTicket = Store.round2(r.user.mealTicket + promo.reward);
        store.addUseRecord(r.user, promo.reward, 72);
        return Json.ok("绑定成功，获得饭票" + Json.trim(promo.reward) + "元", "");
    }

    private Object consumerFeedback(Req r) {
        String text = r.s("FeedbackInfo", "");
        if (text.isEmpty()) return Json.fail("请输入您的意见或建议");
        if (text.length() > 200) return Json.fail("意见或建议不能超过200字");
        store.feedback.add(new String[]{String.valueOf(r.user.id), Store.now("yyyy-MM-dd HH:mm:ss"), text});
        return Json.ok("提交成功", "");
    }

    private Object updateNickname(Req r) {
        String name = r.s("nickname", "");
        if (name.isEmpty()) return Json.fail("昵称不能为空");
        if (name.length() > 10) return Json.fail("昵称不能超过10个字符");
        r.user.nickname = name;
        return Json.ok("昵称修改成功", "");
    }

    private Object updateHeadPic(Req r) {
        String key = r.s("picStr", "");
        if (key.isEmpty() || !store.uploads.containsKey(key)) return Json.fail("头像图片不存在，请重新上传");
        r.user.head = r.base + "/files/" + key;
        return Json.ok("头像修改成功", "");
    }
}
