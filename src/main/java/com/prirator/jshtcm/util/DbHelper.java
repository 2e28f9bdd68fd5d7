/*
 * Opens the app's local SQLite database through a single shared helper. The first time the
 * database file is created, it builds the User, Department and Room tables and seeds five
 * departments with their rooms. onCreate wraps the raw SQLiteDatabase in a DbAdapter/DbClient
 * pair, and every table and row is written through that client. Department insert results are
 * collected first and then passed into each Room, so each room refers to its department. Any
 * failure while seeding is rethrown, which aborts the open.
 */
package com.prirator.jshtcm.util;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirator.dev.app.App;
import com.prirator.dev.database.DbAdapter;
import com.prirator.dev.database.DbClient;
import com.prirator.dev.database.sqlite.AndroidSqliteClient;
import com.prirator.dev.database.sqlite.SqliteTypeMapping;
import com.prirator.jshtcm.app.shared.bean.Department;
import com.prirator.jshtcm.app.shared.bean.Room;
import com.prirator.jshtcm.app.shared.bean.User;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * These are the database file name and schema version handed to SQLiteOpenHelper. onCreate
     * runs only when the file does not yet exist, and onUpgrade is called only once this version
     * is raised above the stored one.
     */
    private static final String DATABASE_NAME = "szapp";
    private static final int DATABASE_VERSION = 1;

    /**
     * The instance is built when the class initializes, so App.current() is read the first time
     * DbHelper is touched. The private constructor keeps this the only instance.
     */
    public static final DbHelper current = new DbHelper();

    private DbHelper() {
        // A null CursorFactory selects the default cursors, and the application context is used
        // rather than any screen's context.
        super(App.current().getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The client wraps the db handed to onCreate, so its table creation and inserts go to
            // the database SQLiteOpenHelper is creating, inside the transaction it opened for
            // that.
            final DbAdapter adapter = new DbAdapter.Builder()
                    .setClient(new AndroidSqliteClient(new SqliteTypeMapping(), db)).build();
            final DbClient client = adapter.create();
            client.createTable(User.class);
            client.createTable(Department.class);
            // The long each department insert returns is kept by position. Index 0 is 内科, 1 is 外科,
            // 2 is 妇儿, 3 is 针推 and 4 is 急诊. Reordering these inserts would attach every room below
            // to a different department.
            long[] deptId = {
                    client.insert(new Department("", "内科", "")),
                    client.insert(new Department("", "外科", "")),
                    client.insert(new Department("", "妇儿", "")),
                    client.insert(new Department("", "针推", "")),
                    client.insert(new Department("", "急诊", "")),
            };
            //====================== 内科 ==========================
            client.createTable(Room.class);
            // The Room table is created only after the departments exist. Every Room's first
            // argument is a deptId entry, and deptId[0] links this block to the first department.
            client.insert(new Room(deptId[0], "7601", "高级专家诊疗", "GJZJZZ"));
            client.insert(new Room(deptId[0], "6004", "老年科", "LLK"));
            client.insert(new Room(deptId[0], "6007", "肿瘤内科", "ZLNK"));
            client.insert(new Room(deptId[0], "9400", "静脉导管护理", "JMDGHL"));
            client.insert(new Room(deptId[0], "7601", "家庭病床科", "JTBCK"));
            client.insert(new Room(deptId[0], "8100", "感染科", "GRK"));
            client.insert(new Room(deptId[0], "8700", "方便门诊", "FBMZ"));
            client.insert(new Room(deptId[0], "9000", "其它科室", "QT"));
            client.insert(new Room(deptId[0], "6001", "心内科", "XNK"));
            client.insert(new Room(deptId[0], "6002", "呼吸科", "HXK"));
            client.insert(new Room(deptId[0], "6003", "脾胃病科", "XHNK"));
            client.insert(new Room(deptId[0], "6005", "内分泌科", "NFMK"));
            client.insert(new Room(deptId[0], "6006", "脑病中心", "SJNK"));
            client.insert(new Room(deptId[0], "6007", "血液内科", "XYNK"));
            client.insert(new Room(deptId[0], "6009", "风湿病科", "FSMYK"));
            client.insert(new Room(deptId[0], "7700", "肾内科", "SNK"));
            client.insert(new Room(deptId[0], "6020", "消化内镜中心", "XHNJZX"));
            client.insert(new Room(deptId[0], "6000", "大内科", "PNK"));
            //====================== 外科 ==========================
            client.insert(new Room(deptId[1], "6201", "普外科", "PWK"));
            client.insert(new Room(deptId[1], "6202", "心胸外科", "XWK"));
            client.insert(new Room(deptId[1], "6203", "泌尿外科", "MNWK"));
            client.insert(new Room(deptId[1], "6204", "脑外科", "NWK"));
            client.insert(new Room(deptId[1], "6206", "血管外科", "XGWK"));
            client.insert(new Room(deptId[1], "7300", "肛肠科", "GCK"));
            client.insert(new Room(deptId[1], "8900", "整形外科", "ZXWK"));
            client.insert(new Room(deptId[1], "6211", "乳腺外科", "RXWK"));
            client.insert(new Room(deptId[1], "7100", "眼科", "YK"));
            client.insert(new Room(deptId[1], "6900", "耳鼻喉科", "EBHK"));
            client.insert(new Room(deptId[1], "7000", "口腔科", "KQK"));
            client.insert(new Room(deptId[1], "7200", "皮肤科", "PFK"));
            client.insert(new Room(deptId[1], "6208", "消化肿瘤外科", "ZLWK"));
            client.insert(new Room(deptId[1], "6212", "放疗科(门诊)", "FLK"));
            client.insert(new Room(deptId[1], "3003", "核医学科(医技)", "HYXK"));
            client.insert(new Room(deptId[1], "7800", "体检中心", "TJZX"));
            client.insert(new Room(deptId[1], "6300", "男科", "NK"));
            client.insert(new Room(deptId[1], "3401", "超声医学科", "BCS"));
            client.insert(new Room(deptId[1], "4092", "临床药理科(门诊)", "LCYLK"));
            client.insert(new Room(deptId[1], "6200", "外科", "WK"));
            // These two rooms pass an empty string as the last argument, where the other rooms
            // pass a short code.
            client.insert(new Room(deptId[1], "3001", "放射科介入科", ""));
            client.insert(new Room(deptId[1], "7900", "手术室麻醉科", ""));
            client.insert(new Room(deptId[1], "6800", "骨伤科", "GSK"));
            //====================== 妇儿科 ==========================
            client.insert(new Room(deptId[2], "6400", "妇科", "FK"));
            client.insert(new Room(deptId[2], "6350", "生殖医学科", "SZYXK"));
            client.insert(new Room(deptId[2], "6500", "儿科", "EK"));
            //====================== 针推科 ==========================
            client.insert(new Room(deptId[3], "6600", "推拿科", "TNK"));
            client.insert(new Room(deptId[3], "7500", "康复理疗科", "LLKFK"));
            client.insert(new Room(deptId[3], "6700", "针灸康复科", "ZJK"));
            //====================== 急诊科 ==========================
            client.insert(new Room(deptId[4], "6100", "急诊科", "JZK"));
        } catch (Exception e) {
            // Errors are printed and rethrown, so the creation transaction is rolled back and
            // onCreate runs again on the next open.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
