/*
 * Holds the one DAO of the store for a database, with its own identity scope.
 */
package library.tools.cookie;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session holding the app's DAOs (generated form).
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig vedioModelDaoConfig;
    private final VedioModelDao vedioModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The shared config is cloned so this session's identity scope is not shared with other
        // sessions.
        vedioModelDaoConfig = daoConfigMap.get(VedioModelDao.class).clone();
        vedioModelDaoConfig.initIdentityScope(type);
        vedioModelDao = new VedioModelDao(vedioModelDaoConfig, this);
        // Registered under the entity class so the session's generic insert, load and delete calls
        // for VideoRecord go to this DAO.
        registerDao(com.jalrodex.medicine.entity.VideoRecord.class, vedioModelDao);
    }

    public VedioModelDao getVedioModelDao() {
        return vedioModelDao;
    }
}
