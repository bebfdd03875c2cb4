/*
 * Stores a VideoRecord through the app session's VedioModelDao, replaces it once with a new
 * status, and reads it back through a second session opened on the same video database. The reads
 * check that the record's setters map to the getters the DAO returns and that Phone and Stata work
 * as query properties.
 */
package library.tools.cookie;

import static org.junit.Assert.assertEquals;

import com.jalrodex.medicine.entity.VideoRecord;

import java.util.List;

import library.app.AppConfig;
import library.app.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VedioModelDaoTest {

    @Test
    public void keepsAndFindsAVideoRecordByPhoneKeyAndState() {
        VedioModelDao dao = AppContext.getInstance().getDaoSession().getVedioModelDao();
        VideoRecord record = new VideoRecord();
        // The key joins 12 and the phone; the second insertOrReplace reuses it, so one row with
        // status 2 remains.
        record.setIdNbr("12" + "13800000000");
        record.setPhone("13800000000");
        record.setVideoUrl("http://127.0.0.1/v/12.mp4");
        record.setPath("/sdcard/v/12");
        record.setStatus(1);
        dao.insertOrReplace(record);
        record.setStatus(2);
        dao.insertOrReplace(record);

        // a fresh session reads from the database, not from the identity scope
        DaoSession fresh = new DaoMaster(new DaoMaster.DevOpenHelper(AppContext.appContext, AppConfig.DbConfig.videoDbName).getWritableDatabase()).newSession();
        List<VideoRecord> found = fresh.getVedioModelDao().queryBuilder().where(VedioModelDao.Properties.Phone.eq("13800000000")).list();
        assertEquals(1, found.size());
        // Setter and getter names differ: idNbr reads back as vedioId, videoUrl as url, path as
        // filePath and status as downState.
        assertEquals("1213800000000", found.get(0).getVedioId());
        assertEquals("http://127.0.0.1/v/12.mp4", found.get(0).getUrl());
        assertEquals("/sdcard/v/12", found.get(0).getFilePath());
        assertEquals(2, found.get(0).getDownState());
        assertEquals(1, fresh.getVedioModelDao().queryBuilder().where(VedioModelDao.Properties.Stata.eq(2)).list().size());
        // A partial phone matches nothing, since eq compares the whole value.
        assertEquals(0, fresh.getVedioModelDao().queryBuilder().where(VedioModelDao.Properties.Phone.eq("139")).list().size());
    }
}
