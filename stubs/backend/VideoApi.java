package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, the video catalogue and play statistics: classes and their sub-classes,
 * videos and albums (an album is a class of its own holding its parts), play URLs and covers
 * served by the stand-in, and each robot's play records summed per top class over a date range.
 */
public class VideoApi {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    private final BackendServer backend;
    /** Classes by class id, in the order added. */
    private final Map<Integer, VideoClass> classes = new LinkedHashMap<>();
    private final List<Item> items = new ArrayList<>();
    private final List<PlayRecord> records = new ArrayList<>();
    private int lastId, lastAlbumClassId = 1000000;

    static class VideoClass {
        int id, classId, parentClassId;
        String name, imageUrl;
    }

    /** A video (of class classId) or an album (listed in class listedIn; its parts are the videos of class classId). */
    static class Item {
        int id, classId, listedIn;
        String name, type, imageUrl, url;
    }

    static class PlayRecord {
        String sn, className;
        int topClassId, seconds;
        LocalDate date;
    }

    VideoApi(final BackendServer backend) {
        this.backend = backend;
        backend.userEndpoint("/api/client/v1/video/videoList", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                int classId = call.requireInt("class_id");
                List<JSONObject> list = new ArrayList<>();
                for (Item item : items) {
                    if (within(item.type.equals("album") ? item.listedIn : item.classId, classId)) list.add(json(item));
                }
                return BackendServer.page(list, call, 12);
            }
        });
        backend.userEndpoint("/api/client/v1/video/classTree", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                int parent = call.requireInt("parent_class_id");
                JSONArray tree = new JSONArray();
                for (VideoClass videoClass : classes.values()) {
                    if (videoClass.parentClassId != parent) continue;
                    JSONArray subclasses = new JSONArray();
                    for (VideoClass sub : classes.values()) {
                        if (sub.parentClassId == videoClass.classId) subclasses.add(new JSONObject().fluentPut("info", json(sub)));
                    }
                    tree.add(new JSONObject(true).fluentPut("info", json(videoClass)).fluentPut("subclass", subclasses));
                }
                return tree;
            }
        });
        backend.userEndpoint("/api/client/v1/video/albumVideos", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                int classId = call.requireInt("class_id");
                JSONArray videos = new JSONArray();
                for (Item item : items) if (item.type.equals("video") && item.classId == classId) videos.add(json(item));
                return videos;
            }
        });
        backend.userEndpoint("/api/client/v1/video/videoInfo", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                return new JSONArray().fluentAdd(video(call.requireInt("id")));
            }
        });
        backend.userEndpoint("/api/client/v1/video/playStatistics", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                String sn = backend.boundRobot(call.user, call.param("robot_sn")).sn;
                LocalDate start = date(call.require("start_time")), end = date(call.require("end_time"));
                Map<Integer, JSONObject> sums = new LinkedHashMap<>();
                for (PlayRecord record : records) {
                    if (!record.sn.equals(sn) || record.date.isBefore(start) || record.date.isAfter(end)) continue;
                    JSONObject sum = sums.get(record.topClassId);
                    if (sum == null) {
                        sums.put(record.topClassId, sum = new JSONObject(true).fluentPut("playtime_count", 0)
                                .fluentPut("top_class_id", record.topClassId).fluentPut("video_class_name", record.className));
                    }
                    sum.put("playtime_count", sum.getIntValue("playtime_count") + record.seconds);
                }
                return new JSONArray(new ArrayList<Object>(sums.values()));
            }
        });
    }

    /** A date as DateCycle writes it (yyyy.MM.dd); yyyy-MM-dd and yyyy/MM/dd are taken too. */
    private static LocalDate date(String text) throws BackendServer.ApiException {
        try {
            return LocalDate.parse(text.trim().replace('.', '-').replace('/', '-'), DATE);
        } catch (DateTimeParseException e) {
            throw new BackendServer.ApiException(BackendServer.CODE_INVALID, "日期格式不正确: " + text);
        }
    }

    /** Whether the class is the root class or lies below it. */
    private boolean within(int classId, int root) {
        for (int id = classId, steps = 0; steps <= classes.size(); steps++) {
            if (id == root) return true;
            VideoClass videoClass = classes.get(id);
            if (videoClass == null) return false;
            id = videoClass.parentClassId;
        }
        return false;
    }

    private static JSONObject json(VideoClass videoClass) {
        return new JSONObject(true).fluentPut("class_id", videoClass.classId).fluentPut("id", videoClass.id)
                .fluentPut("parent_class_id", videoClass.parentClassId).fluentPut("image_url", videoClass.imageUrl)
                .fluentPut("type", "video").fluentPut("name", videoClass.name);
    }

    private JSONObject json(Item item) {
        JSONArray playSets = new JSONArray();
        int fileNum = 1;
        if (item.type.equals("video")) {
            playSets.add(new JSONObject().fluentPut("url", item.url));
        } else {
            fileNum = 0;
            for (Item part : items) if (part.type.equals("video") && part.classId == item.classId) fileNum++;
        }
        return new JSONObject(true).fluentPut("id", item.id).fluentPut("name", item.name).fluentPut("class_id", item.classId)
                .fluentPut("image_url", item.imageUrl).fluentPut("type", item.type).fluentPut("file_num", fileNum)
                .fluentPut("play_sets", playSets);
    }

    /** The video object (as message extras and the video lists carry it) of the video id. */
    JSONObject video(int id) throws BackendServer.ApiException {
        for (Item item : items) if (item.id == id && item.type.equals("video")) return json(item);
        throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "视频不存在");
    }

    private Item add(String type, int classId, int listedIn, String name) {
        Item item = new Item();
        item.id = ++lastId;
        item.type = type;
        item.classId = classId;
        item.listedIn = listedIn;
        item.name = name;
        item.imageUrl = backend.putFile("cover-" + item.id + ".png", BackendServer.png(32, 24, 0x3060a0 + item.id * 0x151515));
        items.add(item);
        return item;
    }

    /** Seeds a class (sub-class when parentClassId is a class id, e.g. 19301 儿歌; the six top classes need no seeding). */
    public void addClass(int classId, int parentClassId, String name) {
        synchronized (backend) {
            VideoClass videoClass = new VideoClass();
            videoClass.id = ++lastId;
            videoClass.classId = classId;
            videoClass.parentClassId = parentClassId;
            videoClass.name = name;
            videoClass.imageUrl = backend.putFile("class-" + classId + ".png", BackendServer.png(32, 32, 0x40a060 + classId));
            classes.put(classId, videoClass);
        }
    }

    /** Seeds a video of the class (or album class) classId, playable from a URL the stand-in serves; returns its id. */
    public int addVideo(int classId, String name) {
        synchronized (backend) {
            Item item = add("video", classId, classId, name);
            item.url = backend.putFile("video-" + item.id + ".mp4", ("video " + item.id + " " + name).getBytes(StandardCharsets.UTF_8));
            return item.id;
        }
    }

    /** Hook: the play URL of the video id. */
    public String url(int id) {
        synchronized (backend) {
            for (Item item : items) if (item.id == id && item.type.equals("video")) return item.url;
            throw new IllegalArgumentException("unknown video: " + id);
        }
    }

    /** Seeds an album listed in the class classId; returns the album's own class id, which addVideo fills with parts. */
    public int addAlbum(int classId, String name) {
        synchronized (backend) {
            return add("album", ++lastAlbumClassId, classId, name).classId;
        }
    }

    /** Seeds a play record of the robot sn: seconds played on the date (yyyy-MM-dd) in a top class named className. */
    public void addPlayRecord(String sn, int topClassId, String className, int seconds, String date) {
        synchronized (backend) {
            PlayRecord record = new PlayRecord();
            record.sn = sn;
            record.topClassId = topClassId;
            record.className = className;
            record.seconds = seconds;
            try {
                record.date = date(date);
            } catch (BackendServer.ApiException e) {
                throw new IllegalArgumentException(e.getMessage());
            }
            records.add(record);
        }
    }
}
