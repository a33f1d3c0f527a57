package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in, the album: the photos each robot took (newest first, paged), served as small
 * PNGs with a smaller thumbnail, and their deletion.
 */
public class PhotoApi {
    private final BackendServer backend;
    /** Each robot's photos by sn, oldest first. */
    private final Map<String, List<Photo>> photos = new HashMap<>();
    private int lastId;

    static class Photo {
        int id;
        String imageUrl, thumbnailUrl;
    }

    PhotoApi(final BackendServer backend) {
        this.backend = backend;
        backend.userEndpoint("/api/client/v1/photos", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                List<JSONObject> all = new ArrayList<>();
                for (Photo photo : list(backend.boundRobot(call.user, call.param("robot_sn")).sn)) {
                    all.add(0, new JSONObject(true).fluentPut("id", photo.id).fluentPut("image_url", photo.imageUrl)
                            .fluentPut("thumbnail_url", photo.thumbnailUrl));
                }
                return BackendServer.page(all, call, 28);
            }
        });
        backend.userEndpoint("/api/client/v1/photos/delete", new BackendServer.Endpoint() {
            @Override
            public Object handle(BackendServer.Call call) throws BackendServer.ApiException {
                List<Integer> ids = BackendServer.ids(call.require("ids"));
                List<Photo> found = new ArrayList<>();
                for (String sn : call.user.robotSns) {
                    for (Photo photo : list(sn)) if (ids.contains(photo.id)) found.add(photo);
                }
                if (found.size() < new HashSet<>(ids).size()) throw new BackendServer.ApiException(BackendServer.CODE_NOT_FOUND, "照片不存在");
                for (String sn : call.user.robotSns) list(sn).removeAll(found);
                call.msg = "删除成功";
                return null;
            }
        });
    }

    private List<Photo> list(String sn) {
        List<Photo> list = photos.get(sn);
        if (list == null) photos.put(sn, list = new ArrayList<>());
        return list;
    }

    /** Seeds a photo the robot sn took: a 64x48 PNG of the RGB colour with a 16x12 thumbnail; returns its id. */
    public int addPhoto(String sn, int rgb) {
        synchronized (backend) {
            Photo photo = new Photo();
            photo.id = ++lastId;
            photo.imageUrl = backend.putFile("photo-" + photo.id + ".png", BackendServer.png(64, 48, rgb));
            photo.thumbnailUrl = backend.putFile("photo-" + photo.id + "-thumb.png", BackendServer.png(16, 12, rgb));
            list(sn).add(photo);
            return photo.id;
        }
    }

    /** Seeds count photos of varied colours for the robot sn; returns their ids, oldest first. */
    public List<Integer> addPhotos(String sn, int count) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) ids.add(addPhoto(sn, 0x204080 + i * 0x0a1408));
        return ids;
    }

    /** Hook: the ids of the robot sn's photos, oldest first. */
    public List<Integer> photoIds(String sn) {
        synchronized (backend) {
            List<Integer> ids = new ArrayList<>();
            for (Photo photo : list(sn)) ids.add(photo.id);
            return ids;
        }
    }
}
