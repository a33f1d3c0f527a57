/*
 * Turns server JSON response text into the app's model objects with fastjson. Most methods read a
 * top-level data field that holds an array, a single object, or, for paged lists, an object whose
 * own data field holds the array. They then copy named fields into a new entry per element. Nested
 * arrays such as play_sets must be present, since their size is read directly. parseCode, parseMsg
 * and parseLastPage read envelope values, parseMessages hands each message's extras to
 * parseArticle or parseVideo by type, and parseAlarmMessage reads a bare alarm message rather than
 * an envelope.
 */
package com.obtelix.moassionclient.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obtelix.moassionclient.model.AlarmBean;
import com.obtelix.moassionclient.model.AlbumEntry;
import com.obtelix.moassionclient.model.ArticleEntry;
import com.obtelix.moassionclient.model.ArticleInfoEntry;
import com.obtelix.moassionclient.model.ExtraInfoEntry;
import com.obtelix.moassionclient.model.MsgEntry;
import com.obtelix.moassionclient.model.RelationEntry;
import com.obtelix.moassionclient.model.RelationOrAlbumVideoEntry;
import com.obtelix.moassionclient.model.ResTypeDataEntry;
import com.obtelix.moassionclient.model.RobotEntry;
import com.obtelix.moassionclient.model.UsedRecordOnceWeekEntry;
import com.obtelix.moassionclient.model.VersionEntry;
import com.obtelix.moassionclient.model.VideoEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonParser {

    /**
     * 解析机器人关系信息
     */
    public static List<RelationEntry> parseRelations(String json) {
        // data may be an object holding the list under relation_videos, or the list itself; the
        // first character decides, e.g. {"data":{"relation_videos":[...]}} versus {"data":[...]}.
        List<RelationEntry> lists = new ArrayList<>();
        JSONArray datas;
        if (JSON.parseObject(json).getString("data").startsWith("{")) {
            datas = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("relation_videos"));

        } else {
            datas = JSON.parseArray(JSON.parseObject(json).getString("data"));

        }
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = datas.getJSONObject(i);
            // Each element yields one entry from its relation and status strings, in array order.
            lists.add(new RelationEntry(object.getString("relation"), object.getString("status")));
        }
        return lists;
    }

    /**
     * 解析机器人系列信息
     */
    public static List<RelationOrAlbumVideoEntry> parseVideoSeries(String json){
        List<RelationOrAlbumVideoEntry> lists = new ArrayList<>();
        JSONArray datas;
        // Same two data shapes as parseRelations, told apart by a leading '{'.
        if (JSON.parseObject(json).getString("data").startsWith("{")) {
            datas = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("relation_videos"));

        } else {
            datas = JSON.parseArray(JSON.parseObject(json).getString("data"));

        }
        for (int i = 0; i < datas.size(); i++) {
            JSONObject object = (JSONObject) datas.get(i);
            RelationOrAlbumVideoEntry relationOrAlbumVideoEntry = new RelationOrAlbumVideoEntry();
            relationOrAlbumVideoEntry.setClassId(object.getInteger("class_id"));
            relationOrAlbumVideoEntry.setName(object.getString("name"));
            relationOrAlbumVideoEntry.setId(object.getInteger("id"));
            relationOrAlbumVideoEntry.setImageUrl(object.getString("image_url"));
            JSONArray playSets = object.getJSONArray("play_sets");
            List<String> list = new ArrayList<>();
            // Each play set contributes its url in array order; a missing play_sets array throws
            // NullPointerException at size().
            for (int j = 0; j < playSets.size(); j++) {
                JSONObject playSet = (JSONObject) playSets.get(j);
                list.add(playSet.getString("url"));
            }
            relationOrAlbumVideoEntry.setUrls(list);
            // Series without any play URL are dropped, so the result can be shorter than the
            // array: three items, one with an empty play_sets, give two entries.
            if (relationOrAlbumVideoEntry.getUrls().size() > 0) {
                lists.add(relationOrAlbumVideoEntry);
            }
        }
        return lists;
    }

    /**
     * 获取错误码
     */
    public static int parseCode(String json){
        // The check is a plain substring search over the raw text, and -1 stands for no code. If
        // "code" appears but not as a top-level key, getInteger returns null and unboxing it to
        // int throws NullPointerException.
        if(!json.contains("code")){
            return -1;
        }
        return JSON.parseObject(json).getInteger("code");
    }

    /**
     * 获取消息内容
     */
    public static String parseMsg(String json){
        // Text without "msg" anywhere throws; otherwise the top-level msg is returned, or null
        // when the word only appears elsewhere.
        if(!json.contains("msg")){
            throw new RuntimeException("json is not contains msg tag");
        }

        return JSON.parseObject(json).getString("msg");
    }

    /**
     * 解析出分类列表
     */
    public static List<ResTypeDataEntry> parseClasses(String json) {
        List<ResTypeDataEntry> list = new ArrayList<>();
        // Each element holds an info object describing the class and a subclass array whose items
        // each hold their own info object.
        JSONArray array = JSON.parseArray(JSON.parseObject(json).getString("data"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = (JSONObject) array.get(i);
            JSONArray subClass = jsonObject.getJSONArray("subclass");
            JSONObject classInfo = jsonObject.getJSONObject("info");
            ResTypeDataEntry entry = new ResTypeDataEntry();
            entry.setClassId(classInfo.getInteger("class_id"));
            entry.setTypeId(classInfo.getInteger("id"));
            entry.setParentClassId(classInfo.getInteger("parent_class_id"));
            entry.setImageUrl(classInfo.getString("image_url"));
            entry.setIsAlbum(classInfo.getString("type"));
            entry.setName(classInfo.getString("name"));
            List<ResTypeDataEntry> subClassList = new ArrayList<>();
            // A class with no subclasses gets a copy of itself as its only subclass, so every
            // entry's subclass list has at least one item; a missing subclass array throws
            // instead.
            if (subClass.size() == 0) {
                ResTypeDataEntry subInfo = new ResTypeDataEntry();
                subInfo.setClassId(classInfo.getInteger("class_id"));
                subInfo.setTypeId(classInfo.getInteger("id"));
                subInfo.setParentClassId(classInfo.getInteger("parent_class_id"));
                subInfo.setImageUrl(classInfo.getString("image_url"));
                subInfo.setIsAlbum(classInfo.getString("type"));
                subInfo.setName(classInfo.getString("name"));
                subClassList.add(subInfo);
            } else {
                for (int j = 0; j < subClass.size(); j++) {
                    JSONObject subClassItem = (JSONObject) subClass.get(j);
                    JSONObject subObject = subClassItem.getJSONObject("info");
                    ResTypeDataEntry subInfo = new ResTypeDataEntry();
                    subInfo.setClassId(subObject.getInteger("class_id"));
                    subInfo.setTypeId(subObject.getInteger("id"));
                    subInfo.setParentClassId(subObject.getInteger("parent_class_id"));
                    subInfo.setImageUrl(subObject.getString("image_url"));
                    subInfo.setIsAlbum(subObject.getString("type"));
                    subInfo.setName(subObject.getString("name"));
                    subClassList.add(subInfo);
                }
            }
            entry.setSubclasses(subClassList);
            list.add(entry);
        }
        return list;
    }

    /**
     * 解析机器人基本信息
     */
    public static List<RobotEntry> parseRobots(String json) {
        // data is the robot array; each robot starts with online set to false, since no online
        // field is read here.
        List<RobotEntry> list = new ArrayList<>();
        JSONArray array = JSON.parseArray(JSON.parseObject(json).getString("data"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = (JSONObject) array.get(i);
            RobotEntry robotEntry = new RobotEntry();
            robotEntry.setEasemobUsername(object.getString("easemob_username"));
            robotEntry.setIcon(object.getString("avatar_url"));
            robotEntry.setSn(object.getString("sn"));
            robotEntry.setNickName(object.getString("name"));
            robotEntry.setRelation(object.getString("relation"));
            robotEntry.setModel(object.getString("model"));
            robotEntry.setOnLine(false);
            list.add(robotEntry);

        }
        return list;
    }

    /**
     * 解析机器人基本信息
     */
    public static RobotEntry parseRobot(String json) {
        // Same field mapping as parseRobots for a single robot object under data: avatar_url
        // becomes the icon and name becomes the nickname.
        JSONObject object = JSON.parseObject(json).getJSONObject("data");
        RobotEntry robotEntry = new RobotEntry();
        robotEntry.setEasemobUsername(object.getString("easemob_username"));
        robotEntry.setIcon(object.getString("avatar_url"));
        robotEntry.setSn(object.getString("sn"));
        robotEntry.setNickName(object.getString("name"));
        robotEntry.setRelation(object.getString("relation"));
        robotEntry.setModel(object.getString("model"));
        robotEntry.setOnLine(false);
        return robotEntry;
    }

    /**
     * 解析已绑定的机器人列表
     */
    public static List<RobotEntry> parseBindRobots(String json) {
        List<RobotEntry> list = new ArrayList<>();
        // The robot array sits under data.bind_robots rather than directly in data.
        JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("bind_robots"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = (JSONObject) array.get(i);
            RobotEntry robotEntry = new RobotEntry();
            robotEntry.setEasemobUsername(object.getString("easemob_username"));
            robotEntry.setIcon(object.getString("avatar_url"));
            robotEntry.setModel(object.getString("model"));
            robotEntry.setSn(object.getString("sn"));
            robotEntry.setNickName(object.getString("name"));
            robotEntry.setRelation(object.getString("relation"));
            robotEntry.setModel(object.getString("model"));
            robotEntry.setOnLine(false);
            list.add(robotEntry);

        }
        return list;
    }

    /**
     * 解析视频集合
     */
    public static List<VideoEntry> parseVideos(String json) {
        List<VideoEntry> list = new ArrayList<>();
        // Paged shape: the array is at data.data. Unlike parseVideoSeries, videos with an empty
        // play_sets array are kept, with an empty URL list.
        JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("data"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            List<String> urls = new ArrayList<>();
            VideoEntry entry = new VideoEntry();
            entry.setId(object.getInteger("id"));
            entry.setName(object.getString("name"));
            entry.setClassId(object.getInteger("class_id"));
            entry.setImageUrl(object.getString("image_url"));
            entry.setType(object.getString("type"));
            entry.setFileNum(object.getInteger("file_num"));
            JSONArray playSets = object.getJSONArray("play_sets");
            for (int j = 0; j < playSets.size(); j++) {
                JSONObject playSet = playSets.getJSONObject(j);
                urls.add(playSet.getString("url"));
            }
            entry.setUrls(urls);
            list.add(entry);
        }
        return list;
    }

    /**
     * 解析视频基本信息
     */
    public static VideoEntry parseVideo(JSONObject object) {
        // A null object gives null, so a video message whose extras are missing still parses.
        if (object == null) {
            return null;
        }
        VideoEntry entry = new VideoEntry();
        List<String> urls = new ArrayList<>();
        entry.setId(object.getInteger("id"));
        entry.setName(object.getString("name"));
        entry.setClassId(object.getInteger("class_id"));
        entry.setImageUrl(object.getString("image_url"));
        entry.setType(object.getString("type"));
        entry.setFileNum(object.getInteger("file_num"));
        JSONArray playSets = object.getJSONArray("play_sets");
        for (int j = 0; j < playSets.size(); j++) {
            JSONObject playSet = playSets.getJSONObject(j);
            urls.add(playSet.getString("url"));
        }
        entry.setUrls(urls);
        return entry;
    }

    /**
     * 解析专辑列表
     */
    public static List<AlbumEntry> parseAlbums(String json) {
        List<AlbumEntry> lists = new ArrayList<>();
        // Paged shape at data.data; only the id and the two image URLs are read.
        JSONArray array = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("data"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            AlbumEntry entry = new AlbumEntry();
            entry.setId(object.getInteger("id"));
            entry.setImageUrl(object.getString("image_url"));
            entry.setThumbnailUrl(object.getString("thumbnail_url"));
            lists.add(entry);
        }
        return lists;
    }

    /**
     * 解析用户信息
     */
    public static ExtraInfoEntry parseUser(String json) {
        // User fields go into ExtraInfoEntry's numbered text slots: mobile to first, api_token to
        // third, avatar_url to fifth, the username and password fields to sixth and seventh, email
        // to ninth, birthday to tenth and nickname to eleventh. The second, fourth and eighth
        // slots are not set.
        ExtraInfoEntry extraInfoEntry = new ExtraInfoEntry();
        JSONObject object = JSON.parseObject(JSON.parseObject(json).getString("data"));
        extraInfoEntry.setFirstText(object.getString("mobile"));
        extraInfoEntry.setThirdText(object.getString("api_token"));
        extraInfoEntry.setEleventhText(object.getString("nickname"));
        extraInfoEntry.setFifthText(object.getString("avatar_url"));
        extraInfoEntry.setSixthText(object.getString("easemob_username"));
        extraInfoEntry.setSeventhText(object.getString("easemob_password"));
        extraInfoEntry.setNinthText(object.getString("email"));
        extraInfoEntry.setTenthText(object.getString("birthday"));
        return extraInfoEntry;
    }

    /**
     * 获取最后一页
     */
    public static int parseLastPage(String json){
        // Text without "last_page" anywhere throws; otherwise the value is read from inside the
        // data object, not from the top level.
        if(!json.contains("last_page")){
            throw new RuntimeException("json is not containt last_page filed");
        }

            return JSON.parseObject(JSON.parseObject(json).getString("data")).getInteger("last_page");
    }

    /**
     * 获取每周使用记录集合
     */
    public static List<UsedRecordOnceWeekEntry> parseUsedRecords(String json) {
        List<UsedRecordOnceWeekEntry> lists = new ArrayList<>();
        JSONArray array = JSON.parseArray(JSON.parseObject(json).getString("data"));
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            UsedRecordOnceWeekEntry entry = new UsedRecordOnceWeekEntry();
            // The count is rounded up to the next multiple of 60: 61 gives ceil(61 / 60.0) = 2,
            // then 2 * 60 = 120; 120 stays 120; 0 stays 0.
            int playTime = (int) Math.ceil((object.getInteger("playtime_count")) / 60.0) * 60;
            entry.setPlayTimeCount(playTime);
            entry.setTopClassId(object.getInteger("top_class_id"));
            entry.setVideoClassName(object.getString("video_class_name"));
            lists.add(entry);
        }
        return lists;
    }

    /**
     *解析系统版本
     */
    public static VersionEntry parseVersion(String json) {
        // The version object is at data.data; force is kept as a string, not converted to a
        // boolean.
        JSONObject object = JSON.parseObject(json).getJSONObject("data").getJSONObject("data");
        VersionEntry entry = new VersionEntry();
        entry.setForce(object.getString("force"));
        entry.setUrl(object.getString("url"));
        entry.setVersionCode(object.getInteger("version_code"));
        entry.setVersionName(object.getString("version_name"));
        entry.setTips(object.getString("tips"));
        return entry;
    }

    /**
     * 解析消息文章
     */
    public static ArticleEntry parseArticle(JSONObject object) {
        // Only message_id is read. Unlike parseVideo there is no null check, so an article message
        // without extras throws NullPointerException.
        ArticleEntry entry = new ArticleEntry();
        entry.setMessageId(object.getInteger("message_id"));
        return entry;
    }

    /**
     * 解析机器人公告信息
     */
    public static ArticleInfoEntry parseNotice(String json) {
        // The notice is a single object under data; its id becomes the article id.
        JSONObject object = JSON.parseObject(json).getJSONObject("data");
        ArticleInfoEntry articleInfoEntry = new ArticleInfoEntry();
        articleInfoEntry.setArticleId(object.getInteger("id"));
        articleInfoEntry.setTitle(object.getString("title"));
        articleInfoEntry.setContent(object.getString("content"));
        return articleInfoEntry;
    }

    /**
     * 解析消息集合
     */
    public static List<MsgEntry> parseMessages(String json) {
        List<MsgEntry> lists = new ArrayList<>();
        // Messages come in the paged shape, with the array at data.data.
        JSONArray array = JSON.parseObject(json).getJSONObject("data").getJSONArray("data");
        for (int i = 0; i < array.size(); i++) {
            MsgEntry entry = new MsgEntry();
            JSONObject object = array.getJSONObject(i);
            entry.setIsRead(object.getString("is_read"));
            entry.setMessageId(object.getInteger("message_id"));
            entry.setTitle(object.getString("title"));
            entry.setImageUrl(object.getString("image_url"));
            entry.setType(object.getString("type"));
            entry.setDatetime(object.getString("date_time"));
            entry.setDescribe(object.getString("describe"));
            // Only article and video messages get parsed extras; robot_action and any other type
            // add the entry without them. A missing type makes the switch throw
            // NullPointerException, as switching on a null String does.
            switch (entry.getType()) {
                case "article":
                    entry.setArticleEntry(parseArticle(object.getJSONObject("extras")));
                    break;
                case "robot_action":

                    break;
                case "video":
                    entry.setVideoEntry(parseVideo(object.getJSONObject("extras")));
                    break;
            }
            lists.add(entry);
        }
        return lists;
    }

    /**
     * 解析闹钟信息
     */
    public static Map<String,Object> parseAlarmMessage(String message){
        // Null or empty text gives null rather than an empty map.
        if(TextUtils.isEmpty(message)){
            return  null;
        }
        Map<String,Object> param = new HashMap<>();
        JSONObject jsonObject = JSON.parseObject(message);
        // dbVersion and action are unboxed to int, so a message lacking either one throws
        // NullPointerException.
        int dbVersion = jsonObject.getInteger("dbVersion");
        String msgId = jsonObject.getString("msgId");
        int action = jsonObject.getInteger("action");
        // fastjson maps the data array field by field onto AlarmBean. The map keys repeat the JSON
        // names and hold dbVersion and action as Integer, msgId as String, and data as
        // List<AlarmBean>.
        List<AlarmBean> list = JSON.parseArray(jsonObject.getString("data"),AlarmBean.class);
        param.put("dbVersion",dbVersion);
        param.put("action",action);
        param.put("msgId",msgId);
        param.put("data",list);
        return param;
    }
}
