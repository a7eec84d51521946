/*
 * Stand-in, in stubs/, for the app's back end (/DdxcApi/Public/Ddxc/?service=X.Y under all of its
 * host names), which can't be had here. It answers for any Host, keeps its state in memory, loads
 * its starting data from backend-data.json, and answers {"msgcode":0,"msg":…,"data":…}, or a
 * non-zero msgcode with a message when it refuses. Each service works on that state.
 * StandIns starts it; the JVM's https.proxyHost / https.proxyPort point the app's hosts at it.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Backend {

    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] WEEK_KEYS = {"mon_price", "tues_price", "wed_price", "thur_price", "fri_price", "sat_price", "sun_price"};

    private final SecureRandom random = new SecureRandom();
    public JSONObject data;
    private final Map<String, String> codes = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    final List<Map<String, String>> applications = new ArrayList<>();
    final List<Map<String, Object>> certifications = new ArrayList<>();
    private int nextId;

    /** Loads the starting data again: everything done since is gone. */
    public synchronized void reset() {
        try (InputStream in = Backend.class.getResourceAsStream("/backend-data.json")) {
            data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        codes.clear();
        feedback.clear();
        applications.clear();
        certifications.clear();
        nextId = 1000;
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        for (String list : new String[]{"orders", "comments", "withdrawals"}) {
            for (JSONObject row : rows(list)) {
                row.put("create_time", TIME.format(now.minusDays(row.getIntValue("created_days_ago"))));
            }
        }
        for (JSONObject receipt : rows("receipts")) {
            LocalDateTime at = monday.minusWeeks(receipt.getIntValue("weeks_ago")).plusDays(receipt.getIntValue("weekday") - 1).atTime(12, 0);
            receipt.put("create_time", TIME.format(at.isAfter(now) ? now : at));
        }
    }

    private List<JSONObject> rows(String list) {
        JSONArray all = data.getJSONArray(list);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            rows.add(all.getJSONObject(i));
        }
        return rows;
    }

    /** Answers one call: service is the X.Y of ?service=, params the query and form fields. */
    public synchronized String call(String service, Map<String, String> params, Map<String, byte[]> files) {
        switch (service == null ? "" : service) {
            case "Login.DySmsPhoneCode": {
                String mobile = param(params, "mobile");
                if (!mobile.matches("1[3-9]\\d{9}")) {
                    return refuse("手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                return ok("验证码已发送", map("code", code));
            }
            case "YwyLogin.UserRegister": {
                String mobile = param(params, "mobile");
                String password = param(params, "password");
                if (param(params, "name").isEmpty() || password.isEmpty()) {
                    return refuse("请填写完整信息");
                }
                if (!codeMatches(mobile, params)) {
                    return refuse("验证码错误");
                }
                if (!password.equals(param(params, "repassword"))) {
                    return refuse("两次密码不一致");
                }
                if (user("mobile", mobile) != null) {
                    return refuse("该手机号已注册");
                }
                JSONObject user = new JSONObject(true);
                user.put("id", String.valueOf(nextId++));
                user.put("mobile", mobile);
                user.put("password", password);
                user.put("name", param(params, "name"));
                user.put("avatar", "");
                user.put("sex", "0");
                user.put("flag", invitationCode());
                user.put("invited_by", param(params, "invitationCode"));
                user.put("brand_name", "");
                user.put("user_status", 0);
                user.put("user_money", "0.00");
                user.put("deposit_money", "0.00");
                data.getJSONArray("users").add(user);
                codes.remove(mobile);
                return ok("注册成功", null);
            }
            case "YwyLogin.UserLogin": {
                JSONObject user = user("mobile", param(params, "username"));
                if (user == null || !user.getString("password").equals(param(params, "password"))) {
                    return refuse("帐号或密码错误");
                }
                return ok("登录成功", publicUser(user));
            }
            case "YwyLogin.UserResetPass": {
                String mobile = param(params, "mobile");
                JSONObject user = user("mobile", mobile);
                if (!codeMatches(mobile, params)) {
                    return refuse("验证码错误");
                }
                if (user == null) {
                    return refuse("该手机号未注册");
                }
                String password = param(params, "new_pass");
                if (password.isEmpty() || !password.equals(param(params, "repassword"))) {
                    return refuse("两次密码不一致");
                }
                user.put("password", password);
                codes.remove(mobile);
                return ok("密码已重置", null);
            }
            case "YwyLogin.UserChangePassword": {
                JSONObject user = user("id", param(params, "u_id"));
                if (user == null || !user.getString("password").equals(param(params, "oldPassword"))) {
                    return refuse("旧密码错误");
                }
                if (param(params, "newPassword").isEmpty()) {
                    return refuse("请输入新密码");
                }
                user.put("password", param(params, "newPassword"));
                return ok("密码修改成功", null);
            }
            case "YwyLogin.UserInfoEdit": {
                JSONObject user = user("id", param(params, "id"));
                String mobile = param(params, "mobile");
                if (user == null) {
                    return refuse("用户不存在");
                }
                JSONObject owner = user("mobile", mobile);
                if (owner != null && owner != user) {
                    return refuse("该手机号已被使用");
                }
                if (!mobile.equals(user.getString("mobile")) && !codeMatches(mobile, params)) {
                    return refuse("验证码错误");
                }
                user.put("mobile", mobile);
                codes.remove(mobile);
                return ok("修改成功", publicUser(user));
            }
            case "YwyCenter.UserInfo": {
                JSONObject user = user("id", param(params, "u_id"));
                return user == null ? refuse("用户不存在") : ok("获取成功", publicUser(user));
            }
            case "YwyCenter.OftenIssue":
                return ok("获取成功", data.getJSONArray("questions"));
            case "Center.AboutUs":
                return ok("获取成功", map("content", data.getString("about_us")));
            case "Center.NoticeIndex":
                return ok("获取成功", map("content", data.getString("notice")));
            case "Center.ServerIndex":
                return ok("获取成功", map("content", data.getString("terms")));
            case "YwyCenter.FeedbackOpinion": {
                if (param(params, "content").isEmpty()) {
                    return refuse("请输入反馈内容");
                }
                feedback.add(params);
                return ok("反馈成功", null);
            }
            case "YwyLogin.AddUsersBank": {
                for (String key : new String[]{"u_id", "name", "bank_name", "bank_address", "bank_no"}) {
                    if (param(params, key).isEmpty()) {
                        return refuse("请填写完整信息");
                    }
                }
                JSONObject card = new JSONObject(true);
                card.put("id", String.valueOf(nextId++));
                card.putAll(params);
                data.getJSONArray("banks").add(card);
                return ok("添加成功", null);
            }
            case "YwyLogin.UserBankList": {
                JSONArray cards = new JSONArray();
                for (JSONObject card : rowsOf("banks", "u_id", param(params, "u_id"))) {
                    cards.add(map("id", card.getString("id"), "bank_name", card.getString("bank_name"), "bank_no", card.getString("bank_no")));
                }
                return ok("获取成功", cards);
            }
            case "YwyLogin.DeleteUsersBank": {
                JSONArray banks = data.getJSONArray("banks");
                for (int i = 0; i < banks.size(); i++) {
                    if (banks.getJSONObject(i).getString("id").equals(param(params, "id"))) {
                        banks.remove(i);
                        return ok("解除绑定成功", null);
                    }
                }
                return refuse("银行卡不存在");
            }
            case "Center.BrandInfo": {
                Map<String, JSONArray> letters = new TreeMap<>();
                for (JSONObject brand : rows("brands")) {
                    letters.computeIfAbsent(brand.getString("brand_letter"), k -> new JSONArray()).add(brand);
                }
                return ok("获取成功", letters);
            }
            case "Center.ApplyService": {
                for (String key : new String[]{"name", "sex", "id_card", "brand_id", "mobile", "city"}) {
                    if (param(params, key).isEmpty()) {
                        return refuse("请填写完整信息");
                    }
                }
                applications.add(params);
                return ok("申请已提交", null);
            }
            case "YwyOrder.OrderList":
            case "YwyOrder.CancelOrderList": {
                boolean cancelled = service.equals("YwyOrder.CancelOrderList");
                List<JSONObject> orders = new ArrayList<>();
                for (JSONObject order : rowsOf("orders", "u_id", param(params, "u_id"))) {
                    if (cancelled ? order.getString("cancel_status").equals("1")
                            : order.getString("cancel_status").equals("0") && order.getString("order_status").equals(param(params, "status"))) {
                        orders.add(order);
                    }
                }
                int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
                int from = Math.min(orders.size(), (page - 1) * PAGE_SIZE);
                return ok("获取成功", orders.subList(from, Math.min(orders.size(), from + PAGE_SIZE)));
            }
            case "YwyCenter.CommentList":
                return ok("获取成功", rowsOf("comments", "u_id", param(params, "u_id")));
            case "YwyOrder.ReceiptMoney":
                return ok("获取成功", rowsOf("receipts", "u_id", param(params, "u_id")));
            case "YwyCenter.WeekIncome": {
                BigDecimal[] days = new BigDecimal[7];
                java.util.Arrays.fill(days, BigDecimal.ZERO);
                LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
                for (JSONObject receipt : rowsOf("receipts", "u_id", param(params, "u_id"))) {
                    LocalDate day = LocalDate.parse(receipt.getString("create_time").substring(0, 10));
                    long index = day.toEpochDay() - monday.toEpochDay();
                    if (index >= 0 && index < 7) {
                        days[(int) index] = days[(int) index].add(new BigDecimal(receipt.getString("money")));
                    }
                }
                JSONObject week = new JSONObject(true);
                for (int i = 0; i < 7; i++) {
                    week.put(WEEK_KEYS[i], days[i].setScale(2).toPlainString());
                }
                return ok("获取成功", List.of(week));
            }
            case "YwyCenter.Deposit": {
                JSONObject user = user("id", param(params, "u_id"));
                BigDecimal amount;
                try {
                    amount = new BigDecimal(param(params, "user_money"));
                } catch (NumberFormatException e) {
                    return refuse("提现金额不正确");
                }
                if (user == null) {
                    return refuse("用户不存在");
                }
                if (param(params, "alipay").isEmpty() && param(params, "wxpay").isEmpty()) {
                    return refuse("请输入提现帐号");
                }
                BigDecimal balance = new BigDecimal(user.getString("user_money"));
                if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
                    return refuse("提现金额超出可提现余额");
                }
                user.put("user_money", balance.subtract(amount).setScale(2).toPlainString());
                user.put("deposit_money", new BigDecimal(user.getString("deposit_money")).add(amount).setScale(2).toPlainString());
                JSONObject withdrawal = new JSONObject(true);
                withdrawal.put("u_id", user.getString("id"));
                withdrawal.put("user_money", amount.setScale(2).toPlainString());
                withdrawal.put("alipay", param(params, "alipay"));
                withdrawal.put("wxpay", param(params, "wxpay"));
                withdrawal.put("create_time", TIME.format(LocalDateTime.now()));
                data.getJSONArray("withdrawals").add(withdrawal);
                return ok("提现申请已提交", null);
            }
            case "YwyCenter.DepositList":
                return ok("获取成功", rowsOf("withdrawals", "u_id", param(params, "u_id")));
            case "YwyCenter.Certification": {
                JSONObject user = user("id", param(params, "u_id"));
                for (String key : new String[]{"name", "mobile", "id_card", "license_no"}) {
                    if (param(params, key).isEmpty()) {
                        return refuse("请填写完整信息");
                    }
                }
                for (String photo : new String[]{"id_card_positive", "id_card_opposite", "business_license"}) {
                    if (files.get(photo) == null || files.get(photo).length == 0) {
                        return refuse("请上传三张照片");
                    }
                }
                if (user == null) {
                    return refuse("用户不存在");
                }
                Map<String, Object> certification = new HashMap<>(params);
                certification.putAll(files);
                certifications.add(certification);
                user.put("user_status", 1);
                return ok("资质认证已提交", null);
            }
            default:
                return refuse("未知服务 " + service);
        }
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized List<Map<String, String>> applications() {
        return new ArrayList<>(applications);
    }

    /** The bytes of the photos that a user's certification carried. */
    public synchronized int certifiedPhotoBytes(String uid) {
        int bytes = 0;
        for (Map<String, Object> certification : certifications) {
            if (uid.equals(certification.get("u_id"))) {
                for (Object value : certification.values()) {
                    bytes += value instanceof byte[] ? ((byte[]) value).length : 0;
                }
            }
        }
        return bytes;
    }

    /** The SMS inbox of a phone: the last code sent to it. */
    public synchronized String codeSentTo(String mobile) {
        return codes.get(mobile);
    }

    public synchronized JSONObject user(String key, String value) {
        List<JSONObject> found = rowsOf("users", key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JSONObject> rowsOf(String list, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(list)) {
            if (value.equals(row.getString(key))) {
                found.add(row);
            }
        }
        return found;
    }

    private boolean codeMatches(String mobile, Map<String, String> params) {
        String code = codes.get(mobile);
        return code != null && code.equals(param(params, "phoneCode"));
    }

    private String invitationCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    private static JSONObject publicUser(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }

    private static String param(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    private static JSONObject map(Object... pairs) {
        JSONObject map = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String ok(String msg, Object data) {
        return JSON.toJSONString(map("msgcode", 0, "msg", msg, "data", data));
    }

    private static String refuse(String msg) {
        return JSON.toJSONString(map("msgcode", 1, "msg", msg, "data", null));
    }
}
