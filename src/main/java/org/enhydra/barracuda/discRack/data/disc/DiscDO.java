package org.enhydra.barracuda.discRack.data.disc;

import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.RDBColumn;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.enhydra.barracuda.discRack.data.person.PersonDO;
import org.enhydra.dods.DODS;
import org.enhydra.dods.cache.QueryCache;
import org.enhydra.dods.statistics.TableStatistics;

/**
 * Data Object of one row of the Disc table. Its columns are kept in a DiscDataStruct; a DiscDO made
 * from an oid alone loads them from the DO cache, or else from the database, when a getter first
 * needs them.
 */
public class DiscDO extends CoreDO {

  /**
   * Same columns that ceInternal(ResultSet, ...) reads by name, so a select of this list fills a
   * whole DiscDataStruct.
   */
  public static final String columnsNameString =
    "Disc.oid, Disc.version, Disc.title, Disc.artist, Disc.genre, Disc.owner, Disc.isLiked";

  public static final RDBColumn PrimaryKey = new RDBColumn("Disc", get_OIdColumnName());
  public static final RDBColumn Title = new RDBColumn("Disc", "title");
  public static final RDBColumn Artist = new RDBColumn("Disc", "artist");
  public static final RDBColumn Genre = new RDBColumn("Disc", "genre");
  public static final RDBColumn Owner = new RDBColumn("Disc", "owner");
  public static final RDBColumn IsLiked = new RDBColumn("Disc", "isLiked");

  /**
   * Shared by every DiscDO. The static block below uses cache, so cache must stay above that block
   * in textual order, as must statistics.
   */
  public static QueryCache cache = new QueryCache("Disc");

  public static TableStatistics statistics = cache.getStatistics();

  // A full DO cache holds the whole table from the start.
  static {
    if (cache.isFull()) {
      try {
        DiscQuery all = new DiscQuery();
        // At class load the cache is still empty, so the rows must come from the database.
        all.hitDatabase();
        // Reads every column, so the structs held for the table are complete rather than oid-only.
        all.setLoadData(true);
        // The array is dropped; the call is made only for the rows it reads.
        all.getDOArray();
      } catch (Exception e) {
        // A failure here makes DiscDO fail to initialize, and every later use of the class throws
        // NoClassDefFoundError.
        throw new ExceptionInInitializerError(e);
      }
    }
  }

  /**
   * The Person data objects that a query already holds, by logical database and oid.
   */
  private HashMap refs;

  /**
   * Private: instances are made only through the ceInternal factories.
   */
  private DiscDO(DiscDataStruct data, HashMap refs, DBTransaction transaction) {
    super(data, transaction);
    this.refs = refs;
  }

  public static String get_logicalDBName() {
    return DODS.getDatabaseManager().getDefaultDB();
  }

  public static QueryCache getConfigurationAdministration() {
    return cache;
  }

  public static boolean isAllReadOnly() {
    return cache.getTableConfiguration().isAllReadOnly();
  }

  public static DBQuery createQuery(DBTransaction transaction)
    throws SQLException, DatabaseManagerException {
    // With a transaction the query runs inside it; otherwise it runs on the default logical
    // database.
    if (transaction != null) {
      return transaction.createQuery();
    }
    return DODS.getDatabaseManager().createQuery(get_logicalDBName());
  }

  public static void addToCache(DiscDataStruct data) throws DatabaseManagerException {
    cache.addDataStruct(data.get_CacheHandle(), data);
  }

  static DiscDO ceInternal(ObjectId oid, DBTransaction transaction) {
    return ceInternal(oid, null, transaction);
  }

  /**
   * A disc known by its oid alone: its columns are loaded when first read.
   */
  static DiscDO ceInternal(ObjectId oid, HashMap refs, DBTransaction transaction) {
    DiscDataStruct data = new DiscDataStruct();
    data.set_OId(oid);
    // The database name becomes the first part of the cache handle, as in "discRack.5", so a disc
    // read in another transaction's database has a different handle.
    data.set_Database(transaction != null ? transaction.getDatabaseName() : get_logicalDBName());
    return new DiscDO(data, refs, transaction);
  }

  /**
   * A disc read from the current row of a select of all its columns.
   */
  static DiscDO ceInternal(ResultSet rs, HashMap refs, DBTransaction transaction)
    throws SQLException, ObjectIdException {
    // The oid column is read as a BigDecimal. The column names below must match columnsNameString.
    DiscDO dO = ceInternal(new ObjectId(rs.getBigDecimal(get_OIdColumnName())), refs, transaction);
    DiscDataStruct data = dO.originalData_get();
    data.set_Version(rs.getInt(get_versionColumnName()));
    data.setTitle(rs.getString("title"));
    data.setArtist(rs.getString("artist"));
    data.setGenre(rs.getString("genre"));
    data.setOwner(rs.getBigDecimal("owner"));
    data.setIsLiked(rs.getBoolean("isLiked"));
    // Marks the struct as loaded, so loadData does not read it again.
    data.isEmpty = false;
    return dO;
  }

  public DiscDataStruct originalData_get() {
    return (DiscDataStruct) data;
  }

  public String get_Handle() throws DatabaseManagerException {
    return originalData_get().get_Handle();
  }

  public String get_CacheHandle() throws DatabaseManagerException {
    return originalData_get().get_CacheHandle();
  }

  public String get_OriginDatabase() {
    return originalData_get().get_Database();
  }

  public boolean isTransactionCheck() {
    return cache.getTableConfiguration().isTransactionCheck();
  }

  /**
   * Takes the columns from the DO cache, or else reads them from the database in this disc's
   * transaction.
   */
  private DiscDataStruct loadData() throws DataObjectException {
    if (originalData_get().isEmpty) {
      try {
        // The lookup is by cache handle, as in "discRack.5" for oid 5.
        DiscDataStruct cached = (DiscDataStruct) cache.getDataStructByHandle(get_CacheHandle());
        // Both a missing entry and an oid-only entry fall through to a read by oid in this disc's
        // own transaction.
        if (cached == null || cached.isEmpty) {
          DiscQuery query = new DiscQuery(transaction);
          query.setQueryOId(get_OId());
          query.setLoadData(true);
          DiscDO read = query.getNextDO();
          // No row for the oid: a getter then throws instead of returning empty columns.
          if (read == null) {
            throw new DataObjectException("DiscDO DO not found for id=" + get_OId());
          }
          cached = read.originalData_get();
        }
        data = cached;
      } catch (DatabaseManagerException | NonUniqueQueryException e) {
        // Both failures are wrapped, so every getter throws only DataObjectException.
        throw new DataObjectException("Could not load DiscDO " + get_OId(), e);
      }
    }
    return originalData_get();
  }

  public String getTitle() throws DataObjectException {
    return loadData().getTitle();
  }

  public String getArtist() throws DataObjectException {
    return loadData().getArtist();
  }

  public String getGenre() throws DataObjectException {
    return loadData().getGenre();
  }

  /**
   * The owner that the query holds in its refs, or else a PersonDO made for the owner's oid.
   */
  public PersonDO getOwner() throws DataObjectException {
    BigDecimal owner = loadData().getOwner();
    if (owner == null) {
      return null;
    }
    // refs is null for a disc made without it. Its keys look like "discRack.9", which is the
    // origin database, a dot and the owner oid.
    PersonDO person = refs == null ? null : (PersonDO) refs.get(get_OriginDatabase() + "." + owner);
    try {
      // The fallback PersonDO is not put into refs, so each call without a match makes a new one.
      return person != null ? person : PersonDO.createExisting(new ObjectId(owner), transaction);
    } catch (ObjectIdException e) {
      throw new DataObjectException("Bad owner of DiscDO " + get_OId(), e);
    }
  }

  public boolean getIsLiked() throws DataObjectException {
    return loadData().getIsLiked();
  }
}
