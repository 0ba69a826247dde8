/*
 * Holds one scheduled local notification as a row of the push_info table. The annotations map its
 * fields to columns, and getColumn gives each column name a type code. The same object travels
 * between components in Intent bundles as a Serializable. toJson turns it back into the map shape
 * that savePush accepts. fireDate is stored in milliseconds and converted to and from seconds at
 * the edges.
 */
package com.elvano.push.localpush;

import com.elvano.pushUtils.db.annotation.Column;
import com.elvano.pushUtils.db.annotation.Id;
import com.elvano.pushUtils.db.annotation.Table;
import com.elvano.pushUtils.utils.GsonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Table(name = "push_info")
public class NotifyEntity implements Serializable {
    /**
     * A fixed id keeps the serialized form stable for objects read back from Intent bundles.
     */
    private static final long serialVersionUID = 1733168890184640668L;
    /**
     * Type codes used only as the values of getColumn's map.
     */
    public static final int TYPE_INT = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_LONG = 2;
    public static final int TYPE_BOOLEAN = 3;
    /**
     * Row key, separate from gameId, which is the game's own identifier.
     */
    @Id
    private int id;
    @Column(column = "game_id")
    private int gameId;
    private String title;
    private String content;
    @Column(column = "is_sound")
    private int isSound;
    @Column(column = "user_info")
    private String userInfo;
    /**
     * Stored in milliseconds, while the constructor and toJson work in seconds.
     */
    @Column(column = "fire_date")
    private long fireDate;
    @Column(column = "is_repeat")
    private int repeat;
    /**
     * Defaults to 0 when savePush receives no showType, and 0 makes showInForeground true.
     */
    @Column(column = "show_type")
    private int showType;
    @Column(column = "sound_name")
    private String soundName;
    @Column(column = "icon_name")
    private String iconName;
    private int vibrate;

    public NotifyEntity() {
    }

    /**
     * 将传进来的参数提取出来备用
     *
     * @param gameId
     * @param title
     * @param content
     * @param isSound
     * @param userInfo
     * @param fireDate 单位秒
     * @param repeat
     */
    public NotifyEntity(int gameId, String title, String content, int isSound, String userInfo, long fireDate, int repeat) {
        this.gameId = gameId;
        this.title = title == null ? "" : title;
        this.content = content == null ? "" : content;
        this.isSound = isSound;
        this.userInfo = userInfo == null ? "" : userInfo;
        // Converts seconds to milliseconds: an input of 90 is stored as 90000.
        this.fireDate = fireDate * 1000;
        this.repeat = repeat;
    }


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int isSound() {
        return isSound;
    }

    public long getFireDate() {
        return fireDate;
    }

    public int getRepeat() {
        return repeat;
    }

    public int getGameId() {
        return gameId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public String toString() {
        return "NotifyEntity{" +
                "id=" + id +
                ", gameId=" + gameId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", isSound=" + isSound +
                ", userInfo='" + userInfo + '\'' +
                ", fireDate=" + fireDate +
                ", repeat=" + repeat +
                ", showType=" + showType +
                ", soundName='" + soundName + '\'' +
                ", iconName='" + iconName + '\'' +
                '}';
    }

    /**
     * Uses the same keys that savePush reads, so the game gets back the shape it sent. fireDate
     * returns to seconds, and userInfo is parsed from its JSON string into a map by GsonUtils.
     */
    public Map<String, Object> toJson() {
        Map<String, Object> json = new HashMap<String, Object>();
        json.put("identifier", gameId);
        json.put("alertTitle", title);
        json.put("alertBody", content);
        json.put("isSound", isSound);
        json.put("userInfo", GsonUtils.toMaps(userInfo));
        json.put("fireDate", fireDate / 1000);
        json.put("repeat", repeat);
        json.put("showType", showType);
        json.put("soundName", soundName);
        json.put("iconName", iconName);
        json.put("vibrate", vibrate);
        return json;
    }

    public boolean isEmpty() {
        // The seven-argument constructor replaces null strings with empty ones, so this is true
        // only for objects whose strings were never assigned.
        return title == null || content == null || userInfo == null;
    }

    public boolean showInForeground() {
        return showType == 0;
    }

    public static Map<String, Integer> getColumn() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("id", TYPE_INT);
        map.put("game_id", TYPE_INT);
        map.put("title", TYPE_STRING);
        map.put("content", TYPE_STRING);
        map.put("is_sound", TYPE_INT);
        map.put("user_info", TYPE_STRING);
        map.put("fire_date", TYPE_LONG);
        map.put("is_repeat", TYPE_INT);
        map.put("show_type", TYPE_INT);
        map.put("sound_name", TYPE_STRING);
        map.put("icon_name", TYPE_STRING);
        map.put("vibrate", TYPE_INT);
        return map;
    }
}
