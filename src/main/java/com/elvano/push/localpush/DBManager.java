/*
 * Stores local push entries, at most one per game id, in the "yz_push" database and keeps the
 * system alarms in step with them. setEntity, getEntity, deleteEntity and deleteAllEntity only
 * post messages to a handler on a dedicated background thread, where they run one at a time in
 * posting order. Results go back to the game through LocalPushManagerImpl.backGame, and alarms are
 * set or cancelled through LocalAlarmManager. getAllEntities is the exception: it reads at once on
 * the caller's thread. On a schema version change, entity fields missing from the push_info table
 * are added as columns.
 */
package com.elvano.push.localpush;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvano.pushUtils.db.DbUtils;
import com.elvano.pushUtils.db.sqlite.Selector;
import com.elvano.pushUtils.db.sqlite.WhereBuilder;
import com.elvano.pushUtils.exception.DbException;
import com.elvano.pushUtils.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地推送的数据库操作类
 */

public class DBManager {
    /**
     * Built by the first getInstance call; that call's context is the one kept by the handler and
     * the upgrade listener.
     */
    private static DBManager instance;

    /**
     * When the stored version differs from this one, DbUtils calls the listener below, which runs
     * the column migration.
     */
    private static final int DB_VERSION = 3;
    private Handler mHandler;
    private DbUtils utils;
    /**
     * Message codes handled on db_thread.
     */
    private static final int SAVE = 1;
    private static final int DELETE = 2;
    //删除全部保存的本地消息推送数据
    private static final int DELETE_ALL = 3;
    private static final int QUERY = 4;


    private DBManager(final Context context) {
        utils = DbUtils.create(context, "yz_push", DB_VERSION, new DbUtils.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                if (oldVersion != newVersion) {

                    LogUtils.i("update db now!");
                    updateTable(db, NotifyEntity.class);
                }

            }
        });

        // Started here and never quit, so the thread lasts as long as the singleton.
        HandlerThread thread = new HandlerThread("db_thread");

        thread.start();

        mHandler = new Handler(thread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                try {

                    LogUtils.d("handler,what:" + msg.what);

                    switch (msg.what) {
                        case SAVE:
                            NotifyEntity entity = (NotifyEntity) msg.obj;
                            int gameId = entity.getGameId();
                            // Game id works as a unique key: a save for an id already stored
                            // writes nothing and reports -2 with the new entity's JSON.
                            NotifyEntity dbNotify = utils.findFirst(Selector.from(NotifyEntity.class).where("game_id", "=", gameId));
                            if (dbNotify != null) {
                                //当前游戏本地推送已存在
                                LocalPushManagerImpl.getInstance().backGame("addLocalNotifcation", -2, "该标识符的本地推送已存在，请删除后，再添加！", entity.toJson());
                            } else {
                                LogUtils.d("saveEntity：" + entity.toString());
                                // Saved, reported with code 1, then its alarm is set. If the
                                // entity is one-off and already past, startAlarm posts a DELETE
                                // that runs after this message, so the add is reported as success
                                // and then removed.
                                utils.saveBindingId(entity);
                                LocalPushManagerImpl.getInstance().backGame("addLocalNotifcation", 1, "推送添加成功", entity.toJson());

                                LocalAlarmManager.getInstance(context).startAlarm(entity);
                            }
                            break;
                        case DELETE:
                            // arg1 carries the game id; if no row matches, nothing is deleted and
                            // no callback is made.
                            NotifyEntity dbNotifyDel = utils.findFirst(Selector.from(NotifyEntity.class).where("game_id", "=", msg.arg1));
                            if (dbNotifyDel != null) {
                                //删除不为空，即存在
                                utils.delete(NotifyEntity.class, WhereBuilder.b("game_id", "=", msg.arg1));
                                // The row read before deleting is used to build the PendingIntent,
                                // which is matched by game id.
                                LocalAlarmManager.getInstance(context).cancelAlarmByEntity(dbNotifyDel);
                            }
                            break;
                        case DELETE_ALL:
                            // Alarms are cancelled from the full list read first; deleting rows
                            // before reading them would leave nothing to cancel.
                            LocalAlarmManager.getInstance(context).deleteAllAlarm(utils.findAll(NotifyEntity.class));
                            utils.deleteAll(NotifyEntity.class);
                            break;
                        case QUERY:
                            NotifyEntity entityQuery = utils.findFirst(Selector.from(NotifyEntity.class).where("game_id", "=", msg.arg1));
                            // Found gives code 1 with the entity JSON; not found gives 0 with
                            // null.
                            if (entityQuery != null) {
                                LocalPushManagerImpl.getInstance().backGame("fetchLocalNotification", 1, "本地有该推送", entityQuery.toJson());
                            } else {
                                LocalPushManagerImpl.getInstance().backGame("fetchLocalNotification", 0, "本地无该推送", null);
                            }
                            break;
                    }
                } catch (DbException e) {

                    // On a database error, a save reports 0 with the entity, a query gives the
                    // same reply as a miss, and the delete messages only log.
                    switch (msg.what) {
                        case SAVE:
                            LogUtils.e("save db error:" + e.getMessage());
                            LocalPushManagerImpl.getInstance().backGame("addLocalNotifcation", 0, "保存失败", ((NotifyEntity) msg.obj).toJson());
                            break;
                        case QUERY:
                            LogUtils.e("query db error:" + e.getMessage());
                            LocalPushManagerImpl.getInstance().backGame("fetchLocalNotification", 0, "本地无该推送", null);
                            break;
                        default:
                            LogUtils.e("db failed:" + e.getMessage());
                            e.printStackTrace();
                            break;
                    }

                }

                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * Locking on the class makes concurrent first calls create only one instance and one
     * background thread.
     */
    public static DBManager getInstance(Context context) {
        synchronized (DBManager.class) {
            if (instance == null) {
                instance = new DBManager(context);
            }
            return instance;
        }
    }


    public void setEntity(NotifyEntity entity) {
        LogUtils.d("setEntity");
        // The entity travels in obj; arg1 and arg2 are unused for SAVE.
        Message message = Message.obtain(mHandler, SAVE, 0, 0, entity);
        mHandler.sendMessage(message);
    }


    public void getEntity(int gameId) {
        LogUtils.d("getEntity");
        // The result comes back later through backGame, not as a return value.
        Message message = Message.obtain(mHandler, QUERY, gameId, 0);
        mHandler.sendMessage(message);
    }

    public void deleteEntity(int gameId) {
        Message message = Message.obtain(mHandler, DELETE, gameId, 0);
        mHandler.sendMessage(message);
    }

    public void deleteAllEntity() {
        Message message = Message.obtain(mHandler, DELETE_ALL);
        mHandler.sendMessage(message);
    }


    /**
     * Skips the handler queue, so saves still queued may not be visible yet; a database error
     * returns null.
     */
    public List<NotifyEntity> getAllEntities() {
        List<NotifyEntity> notifyEntity = null;
        try {
            notifyEntity = utils.findAll(NotifyEntity.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return notifyEntity;
    }


    private void updateTable(DbUtils db, Class<?> clazz) {
        try {
            // A missing table is left alone, since there are no columns to reconcile.
            if (!db.tableIsExist(clazz)) {
                return;
            }

            // Column names come from the query's result shape, so they are known even when the
            // table has no rows.
            String tableSql = "select * from push_info";

            Map<String, String> tableColumns = new HashMap<>();
            Cursor cursor = db.execQuery(tableSql);
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                LogUtils.i("find in table push_info column " + cursor.getColumnName(i));
                tableColumns.put(cursor.getColumnName(i), cursor.getColumnName(i));
            }
            cursor.close();

            Map<String, Integer> entityColumns = NotifyEntity.getColumn();
            // Each entity field absent from the table is added; existing columns are never dropped
            // or altered. Example: a TYPE_STRING field "x" missing from the table runs "alter
            // table push_info add x TEXT ".
            for (String field : entityColumns.keySet()) {
                LogUtils.i("find in entity field " + field);
                if (!tableColumns.containsKey(field)) {
                    tableColumns.put(field, field);
                    LogUtils.i("need add field " + field);
                    // A string column is TEXT; int, long and boolean columns are INTEGER; any
                    // other type adds no column.
                    if (NotifyEntity.TYPE_STRING == entityColumns.get(field)) {
                        db.execNonQuery("alter table " + "push_info" + " add " + field + " TEXT ");
                        LogUtils.i("exec sql:" + "alter table " + "push_info" + " add " + field + " TEXT ");

                    } else if (NotifyEntity.TYPE_INT == entityColumns.get(field)
                            || NotifyEntity.TYPE_LONG == entityColumns.get(field)
                            || NotifyEntity.TYPE_BOOLEAN == entityColumns.get(field)) {
                        db.execNonQuery("alter table " + "push_info" + " add " + field + " INTEGER ");
                        LogUtils.i("exec sql:" + "alter table " + "push_info" + " add " + field + " INTEGER ");

                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


}
