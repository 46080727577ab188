/*
 * Part of the stand-in for the app's backend (see StubServer): its state and the reply of every ApiService
 * endpoint, computed from the seed data (seed.json) and from what earlier calls changed. Billing stays
 * unpaid, every VIP exchange code is refused and no user is VIP.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Backend {
    /** A refused call: errorCode and a Chinese errorMsg in the reply envelope. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class User {
        final String id;
        final boolean guest;
        String phone = "";
        String pass = "";
        String nickname;
        String birthday = "";
        int sex;
        final Set<String> favorites = new HashSet<>();
        /** lesson id -> the function ids (steps) reported done */
        final Map<String, Set<String>> done = new HashMap<>();

        User(String id, boolean guest) {
            this.id = id;
            this.guest = guest;
        }
    }

    private static final int TOKEN_SECONDS = 30 * 24 * 3600;
    private static final String VIDEO_STEP = "100";

    private final String base;
    private final File dir;
    private final SecureRandom random = new SecureRandom();
    private JSONObject seed;
    private final Map<String, JSONObject> albums = new LinkedHashMap<>();
    private final Map<String, JSONObject> movies = new HashMap<>();
    private final Map<String, JSONObject> stories = new LinkedHashMap<>();
    private final Map<String, JSONObject> lessons = new HashMap<>();
    private final Map<String, JSONObject> words = new HashMap<>();
    /** movie or track id -> album, lesson id -> story */
    private final Map<String, JSONObject> parents = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> phones = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    /** phone + "#" + fromType -> code not used yet */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Integer> looks = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();

    Backend(String base, File dir) throws IOException {
        this.base = base;
        this.dir = dir;
        reset();
    }

    synchronized void reset() throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8));
        for (Map<?, ?> map : new Map<?, ?>[]{albums, movies, stories, lessons, words, parents, users, phones, tokens,
                smsCodes, lastCodes, looks}) {
            map.clear();
        }
        orders.clear();
        for (JSONObject album : objects(seed.getJSONArray("albums"))) {
            albums.put(album.getString("id"), album);
            for (JSONObject item : items(album)) {
                parents.put(item.getString("id"), album);
                if (album.getIntValue("type") == 0) {
                    movies.put(item.getString("id"), item);
                }
            }
        }
        for (JSONObject story : objects(seed.getJSONArray("stories"))) {
            stories.put(story.getString("id"), story);
            for (JSONObject lesson : objects(story.getJSONArray("lessons"))) {
                lessons.put(lesson.getString("id"), lesson);
                parents.put(lesson.getString("id"), story);
                for (JSONObject word : objects(lesson.getJSONArray("words"))) {
                    words.put(word.getString("id"), word);
                }
            }
        }
    }

    synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The file served at files/<name>: the file of that name, else a shared clip / tone / colour of its type. */
    File file(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        File file = new File(dir, "files/" + name);
        if (file.isFile()) {
            return file;
        }
        JSONArray shared = seed.getJSONObject("shared").getJSONArray(name.substring(name.lastIndexOf('.') + 1));
        if (shared == null || shared.isEmpty()) {
            return null;
        }
        file = new File(dir, "files/" + shared.getString(Math.abs(name.hashCode() % shared.size())));
        return file.isFile() ? file : null;
    }

    synchronized Object call(String name, Map<String, String> params, Map<String, byte[]> files, String token)
            throws ApiError {
        User user = token == null ? null : tokens.get(token);
        switch (name) {
            case "sendSmsCode":
                return sendSmsCode(text(params, "phone"), number(params, "fromType", 0));
            case "signUp":
                return signUp(text(params, "phone"), text(params, "pass"), text(params, "code"));
            case "signUpByCode":
                return resetPassword(text(params, "phone"), text(params, "pass"), text(params, "code"));
            case "loginByPassword":
                return loginByPassword(text(params, "phone"), text(params, "pass"));
            case "loginByCode":
                return loginByCode(text(params, "phone"), text(params, "code"));
            case "autoLogin":
                return token(newUser(null, ""));
            case "getUserInfo":
                return userJson(need(user));
            case "updateUserInfo":
                return updateUser(need(user), params);
            case "submitCode":
                need(user);
                throw new ApiError("1005", "兑换码无效");
            case "createPayOrder":
                return createPayOrder(need(user));
            case "getVipInfo":
                return vipInfo();
            case "getAlbumList":
                return albumList(params);
            case "getMovieList":
                return movieList(params);
            case "getMusicList":
                return musicList(params);
            case "getVideoInfo":
                return videoInfo(user, text(params, "id"));
            case "favorite":
            case "unfavorite":
                return favorite(need(user), text(params, "id"), "favorite".equals(name));
            case "getStoryList":
                return storyList(params);
            case "getVideoDetail":
                return videoDetail(user, text(params, "id"));
            case "getVideoPlan":
                return videoPlan(user, lesson(text(params, "vId")));
            case "postCourseFunction":
                return postCourseFunction(need(user), lesson(text(params, "vId")), text(params, "funcationId"));
            case "getSentences":
                return sentences(lesson(text(params, "id")), number(params, "type", 0));
            case "getWords":
                return words(lesson(text(params, "id")));
            case "getGameInfo":
                return game(lesson(text(params, "id")));
            case "getSingVideo":
                return singVideo(user, lesson(text(params, "id")));
            case "uploadVoice":
                return uploadVoice(text(params, "id"), files.get("file"));
            default:
                throw new ApiError("404", "接口不存在：" + name);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject sendSmsCode(String phone, int fromType) throws ApiError {
        if (phone.isEmpty()) {
            throw new ApiError("1000", "手机号不能为空！");
        }
        if (fromType != 1 && fromType != 3 && fromType != 4) {
            throw new ApiError("1000", "验证码类型错误");
        }
        if (fromType == 1 && phones.containsKey(phone)) {
            throw new ApiError("1002", "该手机号已注册");
        }
        if (fromType == 4 && !phones.containsKey(phone)) {
            throw new ApiError("1003", "用户不存在");
        }
        StringBuilder code = new StringBuilder();
        for (int i = 4 + random.nextInt(3); i > 0; i--) {
            code.append(random.nextInt(10));
        }
        smsCodes.put(phone + "#" + fromType, code.toString());
        lastCodes.put(phone, code.toString());
        // The code is only printed to standard output and kept for lastSmsCode; no text message is
        // sent to the phone, whereas the app's real backend texts the code to the user.
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        JSONObject reply = new JSONObject();
        reply.put("phone", phone);
        reply.put("fromType", fromType);
        return reply;
    }

    /** A code is good once, for the phone and the fromType it was sent for. */
    private void useCode(String phone, int fromType, String code) throws ApiError {
        String key = phone + "#" + fromType;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) {
            throw new ApiError("1001", "验证码错误");
        }
        smsCodes.remove(key);
    }

    private JSONObject signUp(String phone, String pass, String code) throws ApiError {
        if (phones.containsKey(phone)) {
            throw new ApiError("1002", "该手机号已注册");
        }
        useCode(phone, 1, code);
        return userJson(newUser(phone, pass));
    }

    private JSONObject resetPassword(String phone, String pass, String code) throws ApiError {
        User user = phones.get(phone);
        if (user == null) {
            throw new ApiError("1003", "用户不存在");
        }
        useCode(phone, 4, code);
        user.pass = pass;
        return userJson(user);
    }

    private JSONObject loginByPassword(String phone, String pass) throws ApiError {
        User user = phones.get(phone);
        if (user == null) {
            throw new ApiError("1003", "用户不存在");
        }
        if (user.pass.isEmpty() || !user.pass.equals(pass)) {
            throw new ApiError("1004", "密码错误");
        }
        return token(user);
    }

    /** Quick login: a phone not registered yet becomes a new user (with no password until a reset). */
    private JSONObject loginByCode(String phone, String code) throws ApiError {
        useCode(phone, 3, code);
        User user = phones.get(phone);
        return token(user != null ? user : newUser(phone, ""));
    }

    private User newUser(String phone, String pass) {
        User user = new User("u" + (users.size() + 1), phone == null);
        users.put(user.id, user);
        if (phone != null) {
            user.phone = phone;
            user.pass = pass;
            user.nickname = "宝宝" + phone.substring(Math.max(0, phone.length() - 4));
            phones.put(phone, user);
        } else {
            user.nickname = "游客模式";
        }
        return user;
    }

    private JSONObject token(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = hex(bytes);
        tokens.put(token, user);
        JSONObject reply = new JSONObject();
        reply.put("accessToken", token);
        reply.put("expiresSecond", TOKEN_SECONDS);
        return reply;
    }

    private static User need(User user) throws ApiError {
        if (user == null) {
            throw new ApiError("401", "请先登录");
        }
        return user;
    }

    private JSONObject userJson(User user) {
        JSONObject json = new JSONObject();
        json.put("id", user.id);
        json.put("phone", user.phone);
        json.put("nickname", user.nickname);
        json.put("headimgurl", url(user.id + "-avatar.png"));
        json.put("sex", user.sex);
        json.put("birthday", user.birthday);
        json.put("isVip", 0);
        json.put("vip_limit_time", 0);
        return json;
    }

    private JSONObject updateUser(User user, Map<String, String> params) throws ApiError {
        if (!text(params, "nickname").isEmpty()) {
            user.nickname = text(params, "nickname");
        }
        if (params.containsKey("sex")) {
            user.sex = number(params, "sex", user.sex);
        }
        if (params.containsKey("birthday")) {
            user.birthday = text(params, "birthday");
        }
        return userJson(user);
    }

    // ---------------------------------------------------------------- VIP and billing

    private JSONArray vipInfo() {
        JSONArray list = new JSONArray();
        for (JSONObject plan : objects(seed.getJSONArray("vip"))) {
            JSONObject json = plan.clone();
            json.put("introduceUrl", url(plan.getString("id") + "-introduce.png"));
            list.add(json);
        }
        return list;
    }

    /** A WeChat APP pay order for the first plan, signed the WeChat way (MD5); nothing ever pays it. */
    private JSONObject createPayOrder(User user) throws ApiError {
        if (user.guest) {
            throw new ApiError("1009", "游客模式无法购买会员，请注册或者登录购买");
        }
        JSONObject wechat = seed.getJSONObject("wechat");
        JSONObject plan = seed.getJSONArray("vip").getJSONObject(0);
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        Map<String, String> order = new LinkedHashMap<>();
        order.put("appid", wechat.getString("appid"));
        order.put("noncestr", hex(nonce));
        order.put("package", "Sign=WXPay");
        order.put("partnerid", wechat.getString("partnerid"));
        // The prepayid is made up from the clock and the order count. In WeChat Pay's APP flow the
        // prepay id comes from WeChat's unified-order call instead, so the WeChat app cannot start
        // a payment for this order.
        order.put("prepayid", "wx" + System.currentTimeMillis() + (orders.size() + 1));
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : order.entrySet()) {
            signed.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        signed.append("key=").append(wechat.getString("key"));
        order.put("sign", md5(signed.toString()).toUpperCase());
        JSONObject reply = new JSONObject(new LinkedHashMap<String, Object>(order));
        JSONObject stored = reply.clone();
        stored.put("userId", user.id);
        stored.put("planId", plan.getString("id"));
        stored.put("totalFee", plan.getIntValue("appPrice"));
        stored.put("paid", false);
        orders.add(stored);
        return reply;
    }

    // ---------------------------------------------------------------- theatre and music

    private JSONObject albumList(Map<String, String> params) throws ApiError {
        int type = number(params, "type", 0);
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject album : albums.values()) {
            if (album.getIntValue("type") == type) {
                matching.add(album);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject album : page(matching, params)) {
            JSONObject json = new JSONObject();
            json.put("id", album.getString("id"));
            json.put("name", album.getString("name"));
            json.put("type", type);
            json.put("order", album.getIntValue("order"));
            json.put("icoUrl", url(album.getString("id") + ".png"));
            data.add(json);
        }
        return listReply(data, matching.size());
    }

    private JSONObject movieList(Map<String, String> params) throws ApiError {
        JSONObject album = albums.get(text(params, "id"));
        if (album == null || album.getIntValue("type") != 0) {
            throw new ApiError("1007", "专辑不存在");
        }
        List<JSONObject> all = items(album);
        JSONArray data = new JSONArray();
        for (JSONObject movie : page(all, params)) {
            data.add(movieJson(movie));
        }
        return listReply(data, all.size());
    }

    private JSONObject movieJson(JSONObject movie) {
        String id = movie.getString("id");
        JSONObject album = parents.get(id);
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("albumId", album.getString("id"));
        json.put("album", album.getString("name"));
        json.put("tag", album.getString("name"));
        json.put("englishName", movie.getString("englishName"));
        json.put("chinaName", movie.getString("chinaName"));
        json.put("isVip", movie.getIntValue("isVip"));
        json.put("coverUrl", url(id + ".png"));
        json.put("bigCoverUrl", url(id + "-big.png"));
        json.put("videoUrl", url(id + ".mp4"));
        json.put("hdVideoUrl", url(id + "-hd.mp4"));
        json.put("looks", looks.containsKey(id) ? looks.get(id) : 0);
        json.put("zan", 0);
        return json;
    }

    private JSONObject musicList(Map<String, String> params) throws ApiError {
        JSONObject album = albums.get(text(params, "id"));
        if (album == null || album.getIntValue("type") != 1) {
            throw new ApiError("1007", "专辑不存在");
        }
        List<JSONObject> all = items(album);
        JSONArray data = new JSONArray();
        for (JSONObject track : page(all, params)) {
            String id = track.getString("id");
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("albumId", album.getString("id"));
            json.put("englishName", track.getString("englishName"));
            json.put("chinaName", track.getString("chinaName"));
            json.put("icoUrl", url(id + ".png"));
            json.put("voiceUrl", url(id + ".mp3"));
            json.put("lyric", url(id + ".lrc"));
            data.add(json);
        }
        return listReply(data, all.size());
    }

    /** A theatre movie (each call counts one look) or a lesson's video. */
    private JSONObject videoInfo(User user, String id) throws ApiError {
        JSONObject json;
        if (movies.containsKey(id)) {
            looks.put(id, (looks.containsKey(id) ? looks.get(id) : 0) + 1);
            json = movieJson(movies.get(id));
            json.put("kooks", json.remove("looks"));
            json.put("performUrl", url(id + "-perform.mp4"));
        } else if (lessons.containsKey(id)) {
            json = lessonItem(user, id);
            json.put("albumId", parents.get(id).getString("id"));
            json.put("videoUrl", url(id + ".mp4"));
            json.put("hdVideoUrl", url(id + "-hd.mp4"));
            json.put("performUrl", url(id + "-perform.mp4"));
            JSONArray steps = new JSONArray();
            for (JSONObject step : objects(seed.getJSONArray("steps"))) {
                steps.add(step.getString("functionId"));
            }
            json.put("funs", steps);
        } else {
            throw new ApiError("1007", "视频不存在");
        }
        json.put("isCollenct", user != null && user.favorites.contains(id) ? 1 : 0);
        json.put("des", json.getString("chinaName"));
        json.put("discuss", 0);
        return json;
    }

    private JSONObject favorite(User user, String id, boolean add) throws ApiError {
        if (!movies.containsKey(id) && !lessons.containsKey(id)) {
            throw new ApiError("1007", "视频不存在");
        }
        if (add) {
            user.favorites.add(id);
        } else {
            user.favorites.remove(id);
        }
        JSONObject reply = new JSONObject();
        reply.put("id", id);
        reply.put("isCollenct", add ? 1 : 0);
        return reply;
    }

    // ---------------------------------------------------------------- learning library

    private JSONObject storyList(Map<String, String> params) throws ApiError {
        List<JSONObject> all = new ArrayList<>(stories.values());
        JSONArray data = new JSONArray();
        for (JSONObject story : page(all, params)) {
            data.add(storyJson(story));
        }
        return listReply(data, all.size());
    }

    private JSONObject storyJson(JSONObject story) {
        String id = story.getString("id");
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", story.getString("name"));
        json.put("order", story.getIntValue("order"));
        json.put("alive", 1);
        json.put("coverUrl", url(id + ".png"));
        json.put("bigCoverUrl", url(id + "-big.png"));
        json.put("detailImg", url(id + "-detail.png"));
        json.put("backImg", url(id + "-back.png"));
        return json;
    }

    private JSONObject videoDetail(User user, String storyId) throws ApiError {
        JSONObject story = stories.get(storyId);
        if (story == null) {
            throw new ApiError("1007", "课程不存在");
        }
        JSONArray list = new JSONArray();
        int ready = 0;
        for (JSONObject lesson : objects(story.getJSONArray("lessons"))) {
            JSONObject item = lessonItem(user, lesson.getString("id"));
            ready += item.getIntValue("isReady");
            list.add(item);
        }
        JSONObject courseVideo = new JSONObject();
        courseVideo.put("list", list);
        courseVideo.put("total", list.size());
        JSONObject userInfo = new JSONObject();
        userInfo.put("isVideoReadyCNT", ready);
        JSONObject reply = new JSONObject();
        reply.put("course", storyJson(story));
        reply.put("courseVideo", courseVideo);
        reply.put("courseUserInfo", userInfo);
        return reply;
    }

    private JSONObject lessonItem(User user, String id) {
        JSONObject lesson = lessons.get(id);
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("englishName", lesson.getString("englishName"));
        json.put("chinaName", lesson.getString("chinaName"));
        json.put("isVip", lesson.getIntValue("isVip"));
        json.put("coverUrl", url(id + ".png"));
        json.put("bigCoverUrl", url(id + "-big.png"));
        json.put("isReady", lessonReady(user, lesson) ? 1 : 0);
        json.put("ifFinish", done(user, id, VIDEO_STEP) ? 1 : 0);
        return json;
    }

    /**
     * Progress rules: a story's first lesson is ready, each further one once the video of the lesson before
     * it is watched; in a ready lesson the video step ("100") is ready, the other steps once it is watched.
     */
    private boolean lessonReady(User user, JSONObject lesson) {
        List<JSONObject> all = objects(parents.get(lesson.getString("id")).getJSONArray("lessons"));
        int index = all.indexOf(lesson);
        return index == 0 || done(user, all.get(index - 1).getString("id"), VIDEO_STEP);
    }

    private boolean stepReady(User user, JSONObject lesson, String functionId) {
        return lessonReady(user, lesson)
                && (VIDEO_STEP.equals(functionId) || done(user, lesson.getString("id"), VIDEO_STEP));
    }

    private static boolean done(User user, String lessonId, String functionId) {
        return user != null && user.done.containsKey(lessonId) && user.done.get(lessonId).contains(functionId);
    }

    private JSONObject videoPlan(User user, JSONObject lesson) {
        String id = lesson.getString("id");
        JSONObject story = parents.get(id);
        JSONArray list = new JSONArray();
        for (JSONObject step : objects(seed.getJSONArray("steps"))) {
            String functionId = step.getString("functionId");
            JSONObject json = new JSONObject();
            json.put("functionId", functionId);
            json.put("name", step.getString("name"));
            json.put("icoRul", url("step-" + functionId + ".png"));
            json.put("bigIcoUrl", url("step-" + functionId + "-big.png"));
            json.put("isReady", stepReady(user, lesson, functionId) ? 1 : 0);
            list.add(json);
        }
        JSONObject functionInfo = new JSONObject();
        functionInfo.put("isReadyVideoFunctionCNT", readySteps(user, lesson));
        functionInfo.put("total", list.size());
        functionInfo.put("list", list);
        JSONObject baseInfo = new JSONObject();
        baseInfo.put("id", id);
        baseInfo.put("courseName", lesson.getString("chinaName"));
        baseInfo.put("keyCNT", lesson.getJSONArray("words").size());
        baseInfo.put("sentenceCNT", lesson.getJSONArray("sentences").size());
        JSONObject videoInfo = new JSONObject();
        videoInfo.put("courseId", story.getString("id"));
        videoInfo.put("courseName", story.getString("name"));
        videoInfo.put("englishName", lesson.getString("englishName"));
        videoInfo.put("chinaName", lesson.getString("chinaName"));
        videoInfo.put("isFinish", done(user, id, VIDEO_STEP) ? 1 : 0);
        JSONObject reply = new JSONObject();
        reply.put("functionInfo", functionInfo);
        reply.put("videoBaseInfo", baseInfo);
        reply.put("videoInfo", videoInfo);
        return reply;
    }

    private int readySteps(User user, JSONObject lesson) {
        int ready = 0;
        for (JSONObject step : objects(seed.getJSONArray("steps"))) {
            ready += stepReady(user, lesson, step.getString("functionId")) ? 1 : 0;
        }
        return ready;
    }

    private JSONObject postCourseFunction(User user, JSONObject lesson, String functionId) throws ApiError {
        boolean known = false;
        for (JSONObject step : objects(seed.getJSONArray("steps"))) {
            known |= step.getString("functionId").equals(functionId);
        }
        if (!known) {
            throw new ApiError("1007", "学习环节不存在");
        }
        if (!stepReady(user, lesson, functionId)) {
            throw new ApiError("1008", "您还没有完成前面的课程哦，完成后才可以开始新的篇章。");
        }
        String id = lesson.getString("id");
        if (!user.done.containsKey(id)) {
            user.done.put(id, new HashSet<String>());
        }
        user.done.get(id).add(functionId);
        int readyLessons = 0;
        for (JSONObject other : objects(parents.get(id).getJSONArray("lessons"))) {
            readyLessons += lessonReady(user, other) ? 1 : 0;
        }
        JSONObject reply = new JSONObject();
        reply.put("vId", id);
        reply.put("courseId", parents.get(id).getString("id"));
        reply.put("functionId", functionId);
        reply.put("isFinish", done(user, id, VIDEO_STEP) ? 1 : 0);
        reply.put("isReadyVideoFunctionCNT", readySteps(user, lesson));
        reply.put("isVideoReadyCNT", readyLessons);
        return reply;
    }

    /** type 0: normal speed voice, 1: slow voice. */
    private JSONArray sentences(JSONObject lesson, int type) {
        JSONArray list = new JSONArray();
        int order = 0;
        for (JSONObject sentence : objects(lesson.getJSONArray("sentences"))) {
            String id = sentence.getString("id");
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("name", sentence.getString("englishName"));
            json.put("englishName", sentence.getString("englishName"));
            json.put("chineseName", sentence.getString("chineseName"));
            json.put("icoUrl", url(id + ".png"));
            json.put("bigIcoUrl", url(id + "-big.png"));
            json.put("voiceUrl", url(id + (type == 1 ? "-slow.mp3" : ".mp3")));
            json.put("followUrl", url(id + ".mp4"));
            json.put("sentenceUrl", new File(dir, "files/" + id + ".txt").isFile() ? url(id + ".txt") : "");
            json.put("order", ++order);
            json.put("type", type);
            json.put("alive", 1);
            list.add(json);
        }
        return list;
    }

    private JSONArray words(JSONObject lesson) {
        JSONArray list = new JSONArray();
        for (JSONObject word : objects(lesson.getJSONArray("words"))) {
            String id = word.getString("id");
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("name", word.getString("name"));
            json.put("translate", word.getString("translate"));
            json.put("icoUrl", url(id + ".png"));
            json.put("bigIcoUrl", url(id + "-big.png"));
            json.put("voiceUrl", url(id + ".mp3"));
            json.put("followUrl", url(id + ".mp4"));
            json.put("alive", 1);
            list.add(json);
        }
        return list;
    }

    /**
     * The lesson's game: per scene ("<n>_1" tap, "<n>_2" drag) one role per word, the answer word with the
     * voice key role_answer_correct; sharks: the question of each scene plus the shared effect files.
     */
    private JSONObject game(JSONObject lesson) {
        String id = lesson.getString("id");
        JSONArray scenes = new JSONArray();
        JSONArray sharks = new JSONArray();
        List<JSONObject> seedScenes = objects(lesson.getJSONArray("game"));
        for (int i = 0; i < seedScenes.size(); i++) {
            JSONObject scene = seedScenes.get(i);
            String answer = scene.getString("answer");
            JSONArray roles = new JSONArray();
            for (Object wordId : scene.getJSONArray("words")) {
                String wid = (String) wordId;
                JSONArray imgs = new JSONArray();
                imgs.add(image(wid, "role_normal", wid + ".png"));
                imgs.add(image(wid, "role_correct", "role-correct.png"));
                imgs.add(image(wid, "role_wrong", "role-wrong.png"));
                imgs.add(image(wid, "role_unfilled", "role-unfilled.png"));
                JSONObject voice = new JSONObject();
                voice.put("id", wid + "-voice");
                voice.put("type", 1);
                voice.put("voiceKey", wid.equals(answer) ? "role_answer_correct" : "role_answer_wrong");
                voice.put("voiceUrl", url(wid + ".mp3"));
                JSONArray voices = new JSONArray();
                voices.add(voice);
                JSONObject role = new JSONObject();
                role.put("id", wid);
                role.put("name", words.get(wid).getString("name"));
                role.put("imgs", imgs);
                role.put("voice", voices);
                roles.add(role);
            }
            JSONObject json = new JSONObject();
            json.put("id", id + "-scene" + (i + 1));
            json.put("name", scene.getString("name"));
            json.put("backImg", url(id + "-scene" + (i + 1) + ".png"));
            json.put("roles", roles);
            scenes.add(json);
            sharks.add(shark("question_" + (i + 1), id + "-question" + (i + 1) + ".mp3"));
        }
        for (Map.Entry<String, Object> shared : seed.getJSONObject("sharks").entrySet()) {
            sharks.add(shark(shared.getKey(), (String) shared.getValue()));
        }
        JSONObject reply = new JSONObject();
        reply.put("id", id);
        reply.put("name", lesson.getString("englishName"));
        reply.put("keys", lesson.getJSONArray("words").size());
        reply.put("sentences", lesson.getJSONArray("sentences").size());
        reply.put("scenes", scenes);
        reply.put("sharks", sharks);
        return reply;
    }

    private JSONObject image(String roleId, String picKey, String file) {
        JSONObject json = new JSONObject();
        json.put("id", roleId + "-" + picKey);
        json.put("picKey", picKey);
        json.put("imgUrl", url(file));
        return json;
    }

    private JSONObject shark(String fileKey, String file) {
        JSONObject json = new JSONObject();
        json.put("fileKey", fileKey);
        json.put("fileUrl", url(file));
        return json;
    }

    private JSONObject singVideo(User user, JSONObject lesson) {
        String id = lesson.getString("id");
        JSONObject song = lesson.getJSONObject("song");
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("englishName", song.getString("englishName"));
        json.put("chinaName", song.getString("chinaName"));
        json.put("videoUrl", url(id + "-sing.mp4"));
        json.put("hdVideoUrl", url(id + "-sing-hd.mp4"));
        json.put("accompanimentUrl", url(id + "-accompaniment.mp4"));
        json.put("coverUrl", url(id + "-sing.png"));
        json.put("bigCoverUrl", url(id + "-sing-big.png"));
        json.put("subtitlesUrl", url(id + ".ass"));
        json.put("finish", done(user, id, "4") ? 1 : 0);
        return json;
    }

    /**
     * Scores a recording 0-100 from its bytes: 60 for how widely they spread (73.9 is the spread of evenly
     * mixed bytes; silence or a constant signal gives 0) and 40 for its length (full from 8000 bytes on).
     */
    private JSONObject uploadVoice(String wordId, byte[] voice) throws ApiError {
        if (!words.containsKey(wordId)) {
            throw new ApiError("1007", "单词不存在");
        }
        if (voice == null) {
            throw new ApiError("1000", "没有收到录音");
        }
        double mean = 0;
        for (byte b : voice) {
            mean += b & 0xff;
        }
        mean /= Math.max(1, voice.length);
        double variance = 0;
        for (byte b : voice) {
            variance += ((b & 0xff) - mean) * ((b & 0xff) - mean);
        }
        variance /= Math.max(1, voice.length);
        double spread = Math.min(1, Math.sqrt(variance) / 73.9);
        double length = Math.min(1, voice.length / 8000.0);
        JSONObject reply = new JSONObject();
        reply.put("id", wordId);
        reply.put("score", (int) Math.round(60 * spread + 40 * length));
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject lesson(String id) throws ApiError {
        JSONObject lesson = lessons.get(id);
        if (lesson == null) {
            throw new ApiError("1007", "课程不存在");
        }
        return lesson;
    }

    /** One page of items: pageIndex 0 and 1 both mean the first page; pageSize 0 or missing means the seed's. */
    private List<JSONObject> page(List<JSONObject> items, Map<String, String> params) throws ApiError {
        int size = number(params, "pageSize", 0);
        if (size <= 0) {
            size = seed.getIntValue("pageSize");
        }
        int from = (int) Math.min((long) (Math.max(number(params, "pageIndex", 1), 1) - 1) * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }

    private static JSONObject listReply(JSONArray data, int total) {
        JSONObject reply = new JSONObject();
        reply.put("data", data);
        reply.put("total", total);
        return reply;
    }

    private static List<JSONObject> items(JSONObject album) {
        return objects(album.getJSONArray(album.getIntValue("type") == 0 ? "movies" : "tracks"));
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private String url(String file) {
        return base + "files/" + file;
    }

    private static String text(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    private static int number(Map<String, String> params, String key, int fallback) throws ApiError {
        String value = text(params, key);
        try {
            return value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError("1000", "参数错误：" + key);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
