package org.enhydra.barracuda.discRack.data.disc;

import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.DBConnection;
import com.lutris.appserver.server.sql.DBQuery;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.appserver.server.sql.Query;
import com.lutris.appserver.server.sql.standard.StandardDBTransaction;
import com.lutris.dods.builder.generator.query.DataObjectException;
import com.lutris.dods.builder.generator.query.NonUniqueQueryException;
import com.lutris.dods.builder.generator.query.QueryBuilder;
import com.lutris.dods.builder.generator.query.QueryException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.enhydra.barracuda.discRack.data.person.PersonDO;
import org.enhydra.dods.DODS;
import org.enhydra.dods.cache.Condition;
import org.enhydra.dods.cache.DOShell;
import org.enhydra.dods.cache.QueryCacheItem;
import org.enhydra.dods.cache.QueryResult;
import org.enhydra.dods.statistics.CacheStatistics;
import org.enhydra.dods.util.LRUMap;

/** Data Object Query Object.
 * This is a general Query Object, which queries the database 
 * for creating DiscDO Data Objects.
 *
 * @see org.enhydra.barracuda.discRack.data.disc.DiscDO Data Object definition
 */
public class DiscQuery implements Query {


  private QueryBuilder builder;

  private String logicalDatabase;

  private ResultSet resultSet = null;

  private boolean uniqueInstance = false;

  private boolean loadData = false;

  private DiscDO[] DOs = null;

  private int arrayIndex = -1;

  private boolean needToRun = true;

  private LRUMap cacheHits = null;

  private boolean isQueryByOId = false;

  private boolean hasNonOidCond = false;

  private boolean hitDb = false;

  private boolean userHitDb = false;

  private int maxDBrows = 0;

  private boolean orderRelevant = true;

  private QueryCacheItem queryItem = null;

  private String currentHandle = null;

  private HashMap refs = new HashMap();

  private int iCurrentFetchSize = -1;

  private int iCurrentQueryTimeout = 0;

  DBTransaction transaction = null;

  private boolean unique = false;

  private int readSkip = 0;

  private int databaseLimit = 0;

  private boolean databaseLimitExceeded = false;

  /**
   * Default constructor may be used to set specific instances of the query
   * object.
   */
  public DiscQuery() {
    // The vendor comes from the logical database type. If the type is null or the lookup fails,
    // the default database and vendor are used.
    builder = new QueryBuilder("Disc", DiscDO.columnsNameString);
    String db = DiscDO.get_logicalDBName();
    try {
      String sType = 
        DODS.getDatabaseManager().logicalDatabaseType(db);
      if (sType != null) {
        builder.setDatabaseVendor(sType);
        this.logicalDatabase = db;
      
      } else {
        builder.setDatabaseVendor();
        this.logicalDatabase = 
          DODS.getDatabaseManager().getDefaultDB();
      }
     
    } catch (Exception e) {
      builder.setDatabaseVendor();
      this.logicalDatabase = 
        DODS.getDatabaseManager().getDefaultDB();
    }
    // Wildcard appending and trimming are off, so user strings match exactly unless changed.
    builder.setUserStringAppendWildcard(false);
    builder.setUserStringTrim(false);
    // reset() must come last because it builds queryItem from logicalDatabase.
    reset();    
  }

  /**
   * Constructor which associates the query with a transaction.
   * @param transaction A transaction object or null if no transaction
   * will be associated with the query.
   */
  public DiscQuery(DBTransaction transaction) {
    builder = new QueryBuilder("Disc", DiscDO.columnsNameString);
    String logicalDB = null;
    
    // With a transaction, the query uses the transaction's database rather than the one configured
    // for DiscDO.
    if (null != transaction)
    {
		logicalDB = (transaction.getDatabaseName());
    } else {
		logicalDB = DiscDO.get_logicalDBName();
    }

    try {
      this.transaction = transaction;
      String sType = 
        DODS.getDatabaseManager().logicalDatabaseType(logicalDB);
      if (sType != null) {      
        builder.setDatabaseVendor(sType);
        this.logicalDatabase = logicalDB;
      } else {
        builder.setDatabaseVendor();
        this.logicalDatabase = 
          DODS.getDatabaseManager().getDefaultDB();
      }
     
    } catch (Exception e) {
      builder.setDatabaseVendor();
      this.logicalDatabase = 
        DODS.getDatabaseManager().getDefaultDB();
    }
    builder.setUserStringAppendWildcard(false);
    builder.setUserStringTrim(false);
    reset();    
  }

  /**
   * Get current database, used with this Query.
   * @return Current database logical name Query.
   */
  public String getLogicalDatabase() {
    return logicalDatabase;
  }
  
  /**
   * Set database to use with this Query.
   * @param db Database logical name.
   */
  public void setLogicalDatabase (String db) 
    throws SQLException, DatabaseManagerException {
    String sType = 
      DODS.getDatabaseManager().logicalDatabaseType(db);
    if (sType != null) {      
      builder.setDatabaseVendor(sType);
      this.logicalDatabase = db;
    } else {
      builder.setDatabaseVendor();
      this.logicalDatabase = 
        DODS.getDatabaseManager().getDefaultDB();
    }
    // This discards conditions built so far and starts a query cache item for the new database.
    reset();    
  }
  
  /**
   * Used to set uniqueness. When set, duplicate data objects retrieved
   * from the database or from the query cache are excluded from the result.
   * @param unique set whether duplicates should be excluded
   */
  public void setUnique(boolean unique) {
    this.unique = unique;
  }

  /**
   * Get true if uniqueness is set on.
   * @return Whether duplicate excluding is set on.
   */
  public boolean getUnique() {
    return unique;
  }

  /**
   * Sets number of records skipped from the beginning of query result set. 
   * Default values is 0.
   * @param readSkip number of skipped records from query result set.
   */
  public void setReadSkip(int readSkip) {
    this.readSkip = readSkip;
  }

  /**
   * Gets number of records skipped from the beginning of query result set. 
   * Default values is 0.
   * @return Number of skipped records from query result set.
   */
  public int getReadSkip() {
    return readSkip;
  }

  /**
   * Sets the maximum number of objects the result set should contain.
   * 0 means no limit.
   * @param limit Maximum number of result set objects.
   */
  public void setDatabaseLimit(int limit) {
    databaseLimit = limit;
  }
  
  /**
   * Gets database limit on result set. 
   * @return Database limit on result set.
   */
  public int getDatabaseLimit() {
    return databaseLimit;
  }

  /**
   * Shows whether database limit is exceeded or not. 
   * @return Whether database limit is exceeded by result set or not.
   */
  public boolean getDatabaseLimitExceeded() {
    return databaseLimitExceeded;
  }
  
  /**
   * This command force query to use database in acquiring data object.
   * Rather
   * then to use cache to get data object.
   */   
  public void hitDatabase() {
    userHitDb = true;
  }
  
  /** 
   * Set the wildcard character
   * @param wildcard The character to use as the wildcard operator
   */
  public void setUserStringWildcard(String wildcard) {
    builder.setUserStringWildcard(wildcard);
  }

  /**
   * Set the single wildcard character
   * @param singleWildcard The character to use as the single wildcard operator
   */
  public void setUserStringSingleWildcard(String singleWildcard) {
    builder.setUserStringSingleWildcard(singleWildcard);
  }

  /**
   * Set the escape character for the single wildcard character
   * @param singleWildcardEscape The character to use as the single wildcard escape
   */
  public void setUserStringSingleWildcardEscape(
    String singleWildcardEscape) {
    builder.setUserStringSingleWildcardEscape(singleWildcardEscape);
  }

  /**
   * Set the escape character for the wildcard character
   * @param wildcardEscape The character to use as the wildcard escape
   */
  public void setUserStringWildcardEscape(String wildcardEscape) {
    builder.setUserStringWildcardEscape(wildcardEscape);
  }

  /**
   * Set the behavior for automatic append of wildcard character
   * @param appendWildcard Automatically append the wildcard character to
   * the search string if true and if not the search must match the column value exactly.
   */
  public void setUserStringAppendWildcard(boolean appendWildcard) {
    builder.setUserStringAppendWildcard(appendWildcard);
  }
  
  /**
   * Set the behavior for trim wild card elements from user string
   * @param trim Trim wildcard elements from String if true and if not, 
   * will be only converted.
   */
  public void setUserStringTrim(boolean trim) {
    builder.setUserStringTrim(trim);
  }
  
  /**
   * Get wildcard character.
   * @return The character to use as the wildcard operator.
   */
  public String getUserStringWildcard() {
    return builder.getUserStringWildcard();  
  }

  /**
   * Get single wildcard character.
   * @return The character to use as the single wildcard operator.
   */
  public String getUserStringSingleWildcard() {
    return builder.getUserStringSingleWildcard();  
  }
  
  /**
   * Get single wildcard escape character.
   * @return The character to use as the single wildcard escape character operator.
   */
  public String getUserStringSingleWildcardEscape() {
    return builder.getUserStringSingleWildcardEscape();
  }
  
  /**
   * Get wildcard escape character.
   * @return The character to use as the wildcard escape character operator.
   */
  public String getUserStringWildcardEscape() {
    return builder.getUserStringWildcardEscape();  
  }
  
  /**
   * Get automatically append wild card behavior.
   * @return True if wildcard is automatically appended
   */
  public boolean getUserStringAppendWildcard() {
    return builder.getUserStringAppendWildcard();  
  }

  /**
   * Get automatically trim wild card behavior.
   * @return True if wildcard is automatically trimmed and false if not.
   */
  public boolean getUserStringTrim() {
    return builder.getUserStringTrim();  
  }
    
  /**
   * Each shell is loaded by its own unique query on its handle, within this query's transaction. A
   * missing object or any failure aborts the whole batch with DataObjectException. The elapsed
   * time is averaged over the number of shells.
   */
  private void getQueryByOIds(Vector DOShells) throws DataObjectException {
    if (DOShells.size() == 0) {
      return;
    }
      
    DiscDO dO = null;
    DiscQuery literalQuery = null;
    Date start = null;
    start = new Date();
    
    for (int i = 0; i < DOShells.size(); i++) {
      DOShell dOShell = (DOShell)DOShells.elementAt(i);
      literalQuery = new DiscQuery (transaction);
      try {
        literalQuery.setQueryHandle(dOShell.handle);
        literalQuery.requireUniqueInstance();
        
        dO = literalQuery.getNextDO();

        if (null == dO) {
          throw new DataObjectException ("DiscDO DO not found for id=" + dOShell.handle); 
        } 
        
      } catch (Exception me) {
        throw new DataObjectException ("Duplicate ObjectId");
      }
      dOShell.dataObject = dO;      
    }
    
    long elapsed = (new Date()).getTime() - start.getTime();
    DiscDO.statistics.updateQueryByOIdAverageTime(
      (int) elapsed, DOShells.size());
  }
      
  private void runQuery() throws DataObjectException, NonUniqueQueryException {
    
    // Clearing needToRun first means a failing run is not retried by later getNextDO or getDOArray
    // calls. The array it would have filled stays null.
    needToRun = false;
    arrayIndex = -1;
    DBQuery q = null;
    QueryCacheItem cacheItem = null;
    Date start = null;
    start = new Date();
    long elapsed = 0;
      
    // true when queryResult.DOs holds data objects instead of DOShells
    boolean fullCacheResult = false;
    // true when the result can be taken without running the select
    boolean resultFromCache = false;
      
    // When the transaction auto-writes, its pending changes are written before the select, so rows
    // changed in this transaction are in the database when the query reads it.
    if (transaction != null && 
        transaction instanceof StandardDBTransaction) {
      if (toStandard(transaction).getAutoWrite()) {
        try {
          transaction.write();
        } catch (java.sql.SQLException sqe) {
          sqe.printStackTrace();
          throw new  DataObjectException ("Couldn't write transaction: "+sqe);
        }
      }
      toStandard(transaction).dontAggregateDOModifications();
    }        
    
    
    try {        
      QueryResult queryResult = null;
      
      // for a pure oid query look in the transaction cache and the DO cache first
      if (isQueryByOId && !hasNonOidCond) {
        queryResult = new QueryResult();
          
          // Only the first oid set through setQueryOId is held in currentHandle. The transaction
          // cache is tried first, then the DO cache. A struct is used when it is not empty or when
          // data loading was not requested.
          if (currentHandle!= null) 
          {
          	DiscDO dO = null;
          	if (transaction != null && toStandard(transaction).getTransactionCache()!= null && !this.loadData)
          	{
            	dO = (DiscDO) toStandard (transaction).getTransactionCache().getDOByHandle(this.currentHandle);
				if (dO != null) {
					DOShell dOShell = new DOShell (dO);
					queryResult.DOs.add(dOShell);
					resultFromCache = true;
				} else {
					resultFromCache = false;
				}
          	}
          	
          	if (!resultFromCache)
          	{
				DiscDataStruct dS = (DiscDataStruct) DiscDO.cache.getDataStructByHandle(this.currentHandle);
				if (dS!= null && (dS.isEmpty == false || this.loadData == false)) {
					dO = DiscDO.ceInternal(dS.get_OId(), transaction);
				
				
					DOShell dOShell = new DOShell (dO);
					queryResult.DOs.add(dOShell);
					resultFromCache = true;
				} 
				else if (DiscDO.cache.isFull()) {
					resultFromCache = false;              
				} 
          	}
          }
      }
      else if (DiscDO.cache.isFull() && !hitDb) { 
          // With a full DO cache and no condition that forces the database, the result is built
          // from cacheHits further down. By then cacheHits has already been narrowed by the
          // setQuery methods.
          resultFromCache = true;
      } else {
        
          if (DiscDO.cache.getLevelOfCaching() == 2) {
            if (hitDb) {
              CacheStatistics cs =null;
              cs = DiscDO.statistics.getCacheStatistics(2);
              if (cs!=null) {
                cs.incrementCacheAccessNum(1);
              }            
            } else { 
              CacheStatistics cs=null;
              cs = DiscDO.statistics.getCacheStatistics(1);        
              if (cs!=null) {
                  cs.incrementCacheAccessNum(1);
              }            
            }                     
          }
        
        
        boolean cachingMode = true;
          
        if (transaction != null)
            cachingMode = !transaction.preventCacheQueries();
            
        // The query cache is consulted only at caching level 2 and when the transaction does not
        // prevent cache queries. The key is the SQL text with its parameters.
        if (DiscDO.cache.getLevelOfCaching() == 2 && cachingMode) { 
          // will determine from query caching statistic if is it neccessary to run a query or not         
          String qHandle = builder.getSQLwithParms();
          
          if (hitDb) {
            cacheItem = 
              DiscDO.cache.getComplexQueryCacheItem(logicalDatabase,qHandle);
          } else {
        	cacheItem = 
           		DiscDO.cache.getSimpleQueryCacheItem(logicalDatabase, qHandle);
          }
          
          // A query seen for the first time is registered, so the rows the select reads are
          // recorded into queryItem. Multi-table joins are registered only when all objects are
          // read-only.
          queryItem.setQueryId(qHandle);
          if (cacheItem == null) {
            if (!builder.isMultiTableJoin() || DiscDO.isAllReadOnly()) {
             if (hitDb) {
              DiscDO.cache.addComplexQuery(queryItem);
             } else {
              DiscDO.cache.addSimpleQuery(queryItem);
             }
            }
                  
          } else if (!isOrderRelevant() || !cacheItem.isModifiedQuery()) {
            // A cached item is reused when order does not matter or the item has not been marked
            // modified.
            if (hitDb) {
              CacheStatistics cs =null;
              
              cs =
                DiscDO.statistics.getCacheStatistics(2);
            
                if (cs!=null) {
                  cs.incrementCacheHitsNum(1);
                }            
            } else { 
              CacheStatistics cs=null;
              
              cs =
                DiscDO.statistics.getCacheStatistics(1);
        
                if (cs!=null) {
                  cs.incrementCacheHitsNum(1);
                }            
            }                            

              // One entry beyond the window is requested to detect overflow. Example: readSkip 10
              // and databaseLimit 20 ask the cache for 31 entries. A databaseLimit of 0 asks for
              // no limit.
              int limit = 0;   
              if (databaseLimit == 0) {
                limit = 0;
              } else {
              	limit = readSkip + databaseLimit + 1;              
              }

            if (!unique) {
            	if (hitDb) {
            		queryResult = DiscDO.cache.getComplexQueryResults(
            		logicalDatabase, qHandle, limit, maxDBrows);
               } else {
                queryResult = DiscDO.cache.getSimpleQueryResults(
              	  logicalDatabase, qHandle, limit, maxDBrows);
               }
            } else {
            	if (hitDb) {
                	queryResult = DiscDO.cache.getComplexQueryResults(
                  		logicalDatabase, qHandle, limit, maxDBrows, true);
               	} else {
                  	queryResult = DiscDO.cache.getSimpleQueryResults(
                  		logicalDatabase, qHandle, limit, maxDBrows, true);
                }
            }            
                         
            // Skipping uses a strict comparison. With readSkip 3, five entries leave two, while
            // exactly three entries leave none.
            if (queryResult != null) {
              if (readSkip > 0) {
              	if (queryResult.DOs.size() > readSkip) {
              		for (int i = 0; i < readSkip; i++) {
              			queryResult.DOs.remove(0);
              		}
                } else {
                	queryResult.DOs.clear();
                }
              }
                          
              // This turns the cached handles into shells. Handles that neither the transaction
              // cache nor the DO cache can resolve are collected in queryResult.lazy.
              queryResult = getCachedResults(queryResult);         
                
              int limitTest = queryResult.DOs.size();
              
              if (databaseLimit != 0) {
                if (limitTest == (databaseLimit+1)) {   
                	limitTest = limitTest - 1;
                    databaseLimitExceeded = true;
                	queryResult.DOs.remove(databaseLimit);
                }
                else if (limitTest == databaseLimit && !cacheItem.isCompleteResult()) {
                	databaseLimitExceeded = true;
                }       
              }
                
              // The cached result is trusted only if it filled the window, or reached maxDBrows
              // counting entries skipped as duplicates, or the cached item is complete. Otherwise
              // the select runs.
              if ((databaseLimit != 0 && limitTest == databaseLimit) || 
									(maxDBrows != 0 && (limitTest + queryResult.skippedUnique) == maxDBrows) || 
									(cacheItem.isCompleteResult())) {
                            
								// Cache and lazy loading win only when loading the missing objects
								// one by one is expected to be no slower than the query's recorded
								// time. Example: an average oid time of 2 ms with 10 lazy shells
								// gives 20 ms. That is used if the query last took 30 ms.
								if ((DiscDO.statistics.getQueryByOIdAverageTime() * queryResult.lazy.size()) <= cacheItem.getTime()) {
									resultFromCache = true;
									getQueryByOIds(queryResult.lazy);
								} else {
									// The flag is cleared because the database path runs next and
									// sets it again from the real cursor.
									databaseLimitExceeded = false;
								}
						} else {
                databaseLimitExceeded = false;
                
              }
            }
          }
        }
      }
        
      // hitDatabase() overrides every cache decision made above and always sends the query to the
      // database.
      if (!userHitDb && resultFromCache) {
        // Only the full-cache case rebuilds the result here. Results from the oid lookup or the
        // query cache are used as they are.
        if (DiscDO.cache.isFull() && !hitDb) {
          // take the data objects straight from the full cache
          queryResult = new QueryResult();
          // If readSkip is at least the number of cached structs, no objects are added.
          if (readSkip < cacheHits.size()) {
            Vector cachedStructs = new Vector(cacheHits.values());
            queryResult.DOs = new Vector();
            DiscDO dO = null;
            String logDB = getLogicalDatabase() + ".";
            // The bound is inclusive, so at most databaseLimit + 1 objects are taken. Example:
            // readSkip 5 and limit 3 take indices 5 to 8. The fourth object only signals overflow
            // and is removed below.
            for (int i = readSkip; i < cachedStructs.size()
                && (databaseLimit == 0 || i <= readSkip + databaseLimit); i++) {
              boolean retrievedFromTransactionCache = false;
              DiscDataStruct dS = (DiscDataStruct) cachedStructs.get(i);
              if (transaction != null && toStandard(transaction).getTransactionCache()!= null && !this.loadData) {
                dO = (DiscDO) toStandard(transaction).getTransactionCache().getDOByHandle(logDB + dS.get_OId().toString());
                if (dO != null) {
                  retrievedFromTransactionCache = true;
                }
              }
              if (!retrievedFromTransactionCache) {
                dO = DiscDO.ceInternal(dS.get_OId(), transaction);
              }
              queryResult.DOs.add(dO);
            }
            fullCacheResult = true;
          }
          if (databaseLimit != 0 && queryResult.DOs.size() == databaseLimit + 1) {
            databaseLimitExceeded = true;
            queryResult.DOs.remove(databaseLimit);
          }
        }
      } else {

         // run the select against the database
         q = DiscDO.createQuery(transaction);
         queryResult = new QueryResult();

         int rowNum = 0;
         int rowCounter = 0;

   	 // With lazy loading or caching, only oid and version are selected unless the primary key
   	 // select is prevented or full data loading was asked for.
   	 if (DiscDO.getConfigurationAdministration().
   	      getTableConfiguration().isLazyLoading() || isCaching())
	 {
		if (builder.getPreventPrimaryKeySelect() || loadData)
        		builder.setSelectClause(DiscDO.columnsNameString);
		else {
		     	builder.resetSelectedFields();
		     	builder.setSelectClause("Disc." + DiscDO.get_OIdColumnName() + ", Disc."+DiscDO.get_versionColumnName());
		}
   	 }
     else 
	        	builder.setSelectClause(DiscDO.columnsNameString);
         
         // DBQuery.query calls back executeQuery, which stores the cursor in resultSet. The loop
         // below reads that field.
         q.query(this);
         boolean test; 
         if (!unique) {
           // next() is evaluated before the size check. When the loop stops at the limit, one more
           // row has already been read, and test records whether it existed.
           while ((test = resultSet.next()) && ((databaseLimit==0) || (queryResult.DOs.size()<databaseLimit))) {
            DiscDO dO = null;
        	 if (DiscDO.getConfigurationAdministration().
        	      getTableConfiguration().isLazyLoading() || isCaching())
		{
			// An object built from oid and version alone carries no column data. That is why the
			// cache below is fed only when all columns were selected.
			if (builder.getPreventPrimaryKeySelect() || loadData)
	        	dO = DiscDO.ceInternal(resultSet, refs, transaction);
			else
			{
	          	dO = DiscDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), refs, transaction);
	          	dO.set_Version(resultSet.getInt(DiscDO.get_versionColumnName()));
			}
        	}
		    else
	          	dO = DiscDO.ceInternal(resultSet, refs, transaction);
            if (transaction == null && dO != null && dO.isTransactionCheck())
            {
                DODS.getLogChannel().write(4,"DO without transaction context is created : " +
                "Database: "+dO.get_OriginDatabase()+
                " DiscDO class, oid: " + dO.get_OId() + ", version: " + dO.get_Version() + " \n");
                new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
            }
            
            if (queryItem != null) {
              queryItem.add(dO.originalData_get());
            }
        	 // A data struct goes into the DO cache only when the full column list was selected.
        	 if (DiscDO.getConfigurationAdministration().
        	      getTableConfiguration().isLazyLoading() || isCaching())
			{
				if (builder.getPreventPrimaryKeySelect() || loadData)
		            DiscDO.addToCache(dO.originalData_get());
			}
		            else
		            DiscDO.addToCache(dO.originalData_get());

            // Rows before readSkip are still built, recorded in queryItem and cached. They are
            // just not returned.
            if (rowNum >= readSkip) {
              DOShell dOShell = new DOShell (dO);
              queryResult.DOs.add(dOShell);
            }
            rowNum++;
          }
         } else {
         	    // In unique mode duplicates are detected by handle. rowCounter counts distinct
         	    // objects only, so readSkip skips distinct objects, not raw rows.
         	    HashSet dupVerification = new HashSet(readSkip + databaseLimit);
          	    while ((test = resultSet.next()) && ((databaseLimit==0) || (queryResult.DOs.size()<databaseLimit)))
    		    {
		     		DiscDO dO = null;
        	 		if (DiscDO.getConfigurationAdministration().
        	      	getTableConfiguration().isLazyLoading() || isCaching())
					{
						if (builder.getPreventPrimaryKeySelect() || loadData)
	        				dO = DiscDO.ceInternal(resultSet, refs, transaction);
						else
						{
	          				dO = DiscDO.ceInternal(new ObjectId(resultSet.getBigDecimal(CoreDO.get_OIdColumnName())), refs, transaction);
	          				dO.set_Version(resultSet.getInt(DiscDO.get_versionColumnName()));
						}
        			}
                 	else
	         			dO = DiscDO.ceInternal(resultSet, refs, transaction);
            		if (transaction == null && dO != null && dO.isTransactionCheck())
            		{
                		DODS.getLogChannel().write(4,"DO without transaction context is created : " +
                 		"Database: "+dO.get_OriginDatabase()+
                 		" DiscDO class, oid: " + dO.get_OId() + ", version: " + dO.get_Version() + " \n");
                		new Throwable().printStackTrace(DODS.getLogChannel().getLogWriter(4));
            		}
            
					if (queryItem != null) {
						queryItem.add(dO.originalData_get());
					}
        	 		if (DiscDO.getConfigurationAdministration().
        	      	getTableConfiguration().isLazyLoading() || isCaching())
					{
						if (builder.getPreventPrimaryKeySelect() || loadData)
		            		DiscDO.addToCache(dO.originalData_get());
					}
                	else
		            	DiscDO.addToCache(dO.originalData_get());

					String dupKey = dO.get_Handle();
					if (!dupVerification.contains(dupKey)) {
						dupVerification.add(dupKey);
						if (rowCounter >= readSkip) {
							DOShell dOShell = new DOShell (dO);
							queryResult.DOs.add(dOShell);
						}
						rowCounter++;
					} 
          		} 
          	}
     	 	// A full window with another row behind it means the limit was exceeded. The cursor is
     	 	// closed early in that case.
     	 	if (queryResult.DOs.size() == databaseLimit) {
     	 		if (test) {
     	 			resultSet.close();
     	 			databaseLimitExceeded = true;
     	 		}
     	 	}
      	// With maxDBrows set, an exhausted cursor makes the result complete only when
      	// databaseLimit is positive and below maxDBrows. Without maxDBrows, an exhausted cursor is
      	// enough.
      	if (maxDBrows > 0) {
            if (!test && databaseLimit > 0 && databaseLimit < maxDBrows) {
            	queryItem.setCompleteResult(true);
            }
      	} else {
            if (!test) {
            	queryItem.setCompleteResult(true);
            }
      	}
         elapsed = (new Date()).getTime() - start.getTime();
     
         if (queryItem != null) {         
           queryItem.setTime((int) elapsed);
           if (cacheItem!=null) {

          // The fresh item replaces the cached one when it is complete, when the cached one is
          // stale for an order-relevant query, or when it holds more results. Otherwise a cached
          // item with fewer results than both bounds is marked complete.
          if ((queryItem.isCompleteResult() || (cacheItem.isModifiedQuery() && isOrderRelevant())) || 
              (cacheItem.getResultNum() < queryItem.getResultNum())) {
          	if (!builder.isMultiTableJoin() || DiscDO.isAllReadOnly()) {          	
             if (hitDb) {
              DiscDO.cache.addComplexQuery(queryItem);
             } else {
              DiscDO.cache.addSimpleQuery(queryItem);
             }
            }
          } else {
              if (cacheItem.getResultNum() < readSkip+databaseLimit && cacheItem.getResultNum() < maxDBrows) {
              cacheItem.setCompleteResult(true);
            }            
          }

          if (queryItem.getResultNum() < readSkip+databaseLimit && queryItem.getResultNum() < maxDBrows) {
            queryItem.setCompleteResult(true);
          }            
         }
        }
        // A select slower than the table's configured maximum is logged with its SQL. A maximum of
        // 0 or less disables this.
        int maxExecuteTime = DiscDO.cache.
          getTableConfiguration().getMaxExecuteTime();

        if (maxExecuteTime > 0 && elapsed>maxExecuteTime) {
          DODS.getLogChannel().write(4, "sql = "+
          builder.getSQLwithParms() + " execute time = " + 
          elapsed + "max table execute time = " +
          maxExecuteTime);
        }
      }
      if (queryResult != null) {

        // requireUniqueInstance allows zero or one object. Two or more throw, whether they came
        // from the cache or the database.
        if ((queryResult.DOs.size() > 1) && uniqueInstance) {
          throw new NonUniqueQueryException ("Too many\trows returned from database");
        }
        DOs = new DiscDO[queryResult.DOs.size()];
        
        if (fullCacheResult) {
          for (int i = 0; i < queryResult.DOs.size(); i++) {
            DOs[i] = (DiscDO) queryResult.DOs.elementAt(i);      
          }
        } else {
          for (int i = 0; i < queryResult.DOs.size(); i++) {
            DOs[i] = (DiscDO) ((DOShell)queryResult.DOs.elementAt(i)).dataObject;           
          }
        }
        arrayIndex = 0;
      } else {
        DOs = new DiscDO[0];
      }
    

      // Pure oid queries and other queries are timed in separate statistics.
      if (isQueryByOId && !hasNonOidCond) {
        DiscDO.statistics.incrementQueryByOIdNum();
        DiscDO.statistics.updateQueryByOIdAverageTime(
          (int) elapsed, 1);
      } else {
        DiscDO.statistics.incrementQueryNum();
        DiscDO.statistics.updateQueryAverageTime(
          (int) elapsed);
      }
        
    } catch (SQLException se) {
      // The null SQL state is checked first because the later branches call methods on it.
      if (null == se.getSQLState()) {
        throw new DataObjectException ("Unknown SQLException", se);
      } else if (se.getSQLState().startsWith("02") && se.getErrorCode() == 100) {
        throw new DataObjectException ("Update or delete\tDO is out of synch", se);
      } else if (se.getSQLState().equals("S1000") && se.getErrorCode() == -268) {
        throw new DataObjectException ("Integrity constraint\tviolation", se);
      } else {
        throw new DataObjectException ("Data Object\tError", se);
      }
    } catch (ObjectIdException oie) {
      throw new DataObjectException ("Object ID Error", oie);
	} catch (DatabaseManagerException dme) {
	      throw new DataObjectException ("Database connection\tError", dme);
    } finally {
      // The query is released here only when no transaction was given.
      if (null != q && null==transaction) {
        q.release();
      }
    }
  }

  /**
   * maxDBrows also takes part in the cache completeness checks in runQuery.
   */
  public void setMaxRows(int maxRows) throws DataObjectException, NonUniqueQueryException {
    maxDBrows = maxRows;
    builder.setMaxRows(maxRows);
  }
  
  public int getMaxRows() {
    return maxDBrows;
  }
  
  public boolean isOrderRelevant() {
    return orderRelevant;
  }

  public void setOrderRelevant(boolean orderRelevant) {
    this.orderRelevant = orderRelevant;
  }

  
  /**
   * The entries of queryResult.DOs are handle strings without the database prefix. The same
   * QueryResult is reused with DOs and lazy replaced. Null entries are dropped, and lookup
   * failures leave the shell lazy.
   */
  public QueryResult getCachedResults(QueryResult queryResult) throws DataObjectException {
    DOShell shell = null;
    Vector oIdsRes = queryResult.DOs;

    if (oIdsRes == null) return null;

    DiscDO dO = null;
    String handle = "";
    queryResult.DOs = new Vector();
    queryResult.lazy = new Vector();
    
    DiscDataStruct dS = null;
      
    String logDB = getLogicalDatabase() + ".";
    for (int i = 0; i< oIdsRes.size(); i++) {
      if (oIdsRes.get(i) == null) {
        continue;
      }
      dO = null;
      dS = null;
      handle = (String) oIdsRes.get(i);
        
      shell = new DOShell(handle);
      
      if (transaction != null && toStandard(transaction).getTransactionCache()!= null && !this.loadData) {
        try {
          dO = (DiscDO) toStandard(transaction).getTransactionCache().getDOByHandle(logDB+handle);
        } catch (Exception e) { // do nothing
        }
      }
      
      if (dO == null) {
        dS = (DiscDataStruct) DiscDO.cache.getDataStructByHandle(logDB+handle);
        	
        if (dS != null) {
          try {
            dO = DiscDO.ceInternal(dS.get_OId(), transaction);
          } catch (Exception e) {
            // do nothing
          }
        }
      }
      
    if (dO == null) {
        queryResult.lazy.add(shell);
      } else {
        shell.dataObject = dO;
      }
      queryResult.DOs.add(shell);
    }
    
    return queryResult;
  }

  public DiscDO[] getDOArray() throws DataObjectException, NonUniqueQueryException {
    if (needToRun) {
      runQuery();
    }
    return DOs;
  }

  public DiscDO getNextDO() throws DataObjectException, NonUniqueQueryException {
    if (needToRun) {
      runQuery();
    }
    if (null == DOs) {
      return null;
    } else if (arrayIndex < DOs.length) {
      return DOs[arrayIndex++];
    } else {
      return null;
    }
    
  }

  /**
   * A handle is the logical database name, a dot, and the oid. For database "db" and oid 42 that
   * is "db.42".
   */
  public void setQueryOId(ObjectId oid) {
    String handle = null;
    String logDB = getLogicalDatabase() + ".";
    handle = logDB + oid.toString();
    
    // With a full cache, cacheHits shrinks to the single struct for this handle, or to nothing if
    // it is not cached.
    if (DiscDO.cache.isFull()) {       
      DiscDataStruct dS = (DiscDataStruct) cacheHits.get(handle);
      cacheHits = new LRUMap();
      if (dS!= null) {
        cacheHits.put(handle, dS);
      }                 
    }
    
    // A second oid condition marks the query as no longer a pure oid query, so the single-handle
    // shortcut is not taken.
    if (isQueryByOId) {
      hasNonOidCond = true;
    } else {
      currentHandle = handle;
    }
    isQueryByOId = true;
    
    try {
      // The oid condition compares with DiscDataStruct's cache handle, as compareCond does.
      Condition c = new Condition(DiscDataStruct.COLUMN_OID, handle, "="); 
      queryItem.addCond(c);
    } catch (Exception e) {
      DODS.getLogChannel().write(7,
        " DiscQuery class"+'\n'+" : condition are not added");
    }        
    builder.addWhere(DiscDO.PrimaryKey, oid.toBigDecimal(), "=");
  }
        
  public void setQueryHandle(String handle) throws ObjectIdException {
    setQueryOId(new ObjectId(handle));
  }

  public void requireUniqueInstance() {
    uniqueInstance = true;
  }
  
  /**
   * Sets whether to load data on query execution.
   * @param load Indicates whether to load named data on query execution
   */
  public void setLoadData(boolean load) {
    loadData = load;
  }
  /**  	 
   * Indicates whether to load named data on query execution
   * @return Whether to load named data on qury execution	 
   */
  public boolean getLoadData() {
    // This is also true when lazy loading or caching is active, even if setLoadData(false) was
    // called.
    if (loadData) 
    	return true;
    else
    	return DiscDO.getConfigurationAdministration().
      		getTableConfiguration().isLazyLoading() || isCaching();
  }
  
  /**
   * This snapshots the full cache into cacheHits and starts a new query cache item at caching
   * level 2. hitDb, userHitDb, unique, readSkip, databaseLimit, maxDBrows and refs keep their
   * values.
   */
  public void reset() {
    if (DiscDO.cache.isFull()) {
      cacheHits = new LRUMap(DiscDO.cache.getCacheContent());    
    }
    DOs = null;
    uniqueInstance = false;
    needToRun = true;
    isQueryByOId = false;    
    hasNonOidCond = false;
    loadData = false;
    
    builder.reset();
    if (DiscDO.cache.getLevelOfCaching() == 2) {
      queryItem = 
        DiscDO.cache.newQueryCacheItemInstance(logicalDatabase);
    }    
  }

  private boolean exactFlag(boolean flag)
  {
      return flag;
  }
    
  public java.sql.ResultSet executeQuery(DBConnection dbConn) throws java.sql.SQLException {
    this.builder.setCurrentFetchSize(iCurrentFetchSize); 
    this.builder.setCurrentQueryTimeout(iCurrentQueryTimeout);
    
    resultSet = builder.executeQuery(dbConn);
    return resultSet;
  }

  /**
   * Rows are never read one at a time through this method. It always throws.
   */
  public Object next(java.sql.ResultSet rs) throws java.sql.SQLException, ObjectIdException {
    throw new ObjectIdException ("next()\tshould not be used.\t Use getNextDO() instead.");
  }

  public String convertUserSearchValue(String searchValue) {
    return builder.convertUserSearchValue(searchValue);
  }

  public boolean containsWildcards(String searchValue) {
    return builder.containsWildcards(searchValue);
  }

  /**
   * Before a run and without databaseLimit, a count(*) select is used. Otherwise the query runs
   * and the count is the length of the fetched array, which readSkip and the limit have already
   * cut.
   */
  public int getCount() throws NonUniqueQueryException, DataObjectException, java.sql.SQLException, DatabaseManagerException {
    int count = 0;
    if (needToRun && databaseLimit == 0) {      
      count = selectCount();        
    } else {
      if (needToRun) {
        runQuery();
      }
      count = DOs.length;
    }      
    return count;
  }

  /**
   * Support lookup of related DOs in query.
   * @param refs HashMap of references
   */
  protected void setRefs(HashMap refs) {
    this.refs = refs;
  }

  public void set_FetchSize(int iFetchSize) {
    iCurrentFetchSize = iFetchSize;
  }

  /**
   * A negative fetch size means the QueryBuilder default.
   */
  public int get_FetchSize() {
	int iFetchSize = iCurrentFetchSize;
    if (iFetchSize < 0) {
    	iFetchSize = QueryBuilder.getDefaultFetchSize();
    }
    return iFetchSize;
  }

  public int get_QueryTimeout() {
	return iCurrentQueryTimeout;
  }
	
  /**
   * A negative timeout is replaced by the default when set, not when read.
   */
  public void set_QueryTimeout(int iQueryTimeout) {
    int iTimeout = iQueryTimeout;
    if (iTimeout < 0) {
      iTimeout = QueryBuilder.getDefaultQueryTimeout();
    }
    iCurrentQueryTimeout = iTimeout;
  }

  /**
   * The select clause is swapped for count(*) under the alias "counter" and restored afterwards.
   * resultSet is cleared so the count cursor is not reused.
   */
  public int selectCount() throws SQLException, DatabaseManagerException {
  	  int count = 0;
  	  String oldSelect =  builder.getSelectClause();
  	  builder.setSelectClause(" count(*) as \"counter\" ");
  	  DBQuery query = DiscDO.createQuery(transaction);
  	  try {
  	  query.query(this);
  	  resultSet.next();
  	  count = resultSet.getInt("counter");
  	  resultSet.close();
  	  } finally {
  	  //release connection
	  if (transaction == null)  
	  	  query.release();
	  //release resources in builder
  	  builder.close();
  	  resultSet = null;
  	  // restore the previous select clause
  	  builder.setSelectClause(oldSelect);
  	  }
  	  return count;
   }

   /**
    * A cache percentage of -1 gives false and 0 gives true. Otherwise caching holds when used
    * percents exceed the percentage times 100. Example: 0.5 means above 50. Failing to read
    * statistics gives false.
    */
   private boolean isCaching() {
		double cachePercentage = DiscDO.cache.getCachePercentage();
		if (cachePercentage == -1) 
			return false;
		else if (cachePercentage == 0) 
			return true;
		else {
			double percentage = 0;
			try {
				percentage =
					DiscDO.getConfigurationAdministration().
						getStatistics().
						getCacheStatistics(0).getUsedPercents();
			} catch (Exception e) {
				return false;
			}
			if (percentage > DiscDO.cache.getCachePercentage() * 100) {
				return true;
			} else {
				return false;
			}
		}
    }		

    private static StandardDBTransaction toStandard(
    	DBTransaction tr) {
    	return (StandardDBTransaction)
    		tr;
    }

  	/**
  	 * This applies only to case-sensitive tables. Operators not listed pass through unchanged.
  	 */
  	private String fixCaseSensitiveCondition(String value) {
    	if (DiscDO.getConfigurationAdministration().getTableConfiguration().isCaseSensitive()) {
      		if (value.equals("%x%")) {
        			return "%X%";
      		} else if (value.equals("x%")) {
        			return "X%";
      		} else if (value.equals("%x")) {
        			return "%X";
      		} else if (value.equals("%xxxx")) {
        			return "=";
      		} else if (value.equals("x")) {
        			return "X";
      		} else if (value.equals("u")) {
        			return "U";
      		}
    	}
    	return value;
  	}
  
    /**
    * Sets condition for object.
    * @param value condition related parameter.
    * @param operator specifies comparator desired for condition.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
    public void setQueryTitle(String value, String operator) throws DataObjectException, QueryException {
       //compute the dbPrefix
       String dbPrefix =  getLogicalDatabase() + ".";   
       hasNonOidCond = true;
       // The operator is normalised before the condition is recorded, so the cache condition and
       // the SQL use the same operator.
       operator = fixCaseSensitiveCondition(operator);   
       Condition c = new Condition(DiscDataStruct.COLUMN_TITLE, value, operator);
       queryItem.addCond(c);
         
       // These operators cannot be checked against cached objects, so they force the database.
       if (operator.equals("x")||    	 
        	operator.equals("X")||
        	operator.equals("U")||
        	operator.equals("u")) {
         hitDb = true;
       } else {
         DiscDO dO = null;
         DiscDataStruct dS = null;
         
         // check cache for matches first
         if (DiscDO.cache.isFull()) {
		   // The loop iterates over a copy of the values, so removing non-matching entries from
		   // cacheHits while looping is allowed. After all setters, cacheHits holds only objects
		   // that pass every condition.
		   HashSet cache = new HashSet(cacheHits.values());
           Iterator it = cache.iterator();
            
           while (it.hasNext()) {
             try {
             	 boolean retrievedFromTransactionCache = false;
                 dS = (DiscDataStruct) it.next();
				 if (transaction != null && toStandard(transaction).getTransactionCache()!= null)
				 {
                    dO = (DiscDO) toStandard(transaction).getTransactionCache().getDOByHandle(dbPrefix+dS.get_OId().toString());
					if (dO != null) 
						retrievedFromTransactionCache = true;
				 }
				 if (!retrievedFromTransactionCache) 
                    dO = DiscDO.ceInternal(dS.get_OId(), transaction);
             } catch (Exception po) {
               throw new DataObjectException("Error in query member stuff", po);
             }
             if (!QueryBuilder.compare(dO.getTitle(), value, operator)) {
             	try {
                 		String handle = dO.get_CacheHandle();
                 		cacheHits.remove(handle);
               } catch (DatabaseManagerException dme) {
            	   		throw new DataObjectException("Error in loading data object's handle.");
                }              
             }
           }
         }
       }
       
       builder.addWhere(DiscDO.Title, value, operator);
    }

   /**
    * Equal (=) operator used as a data object condition.
    * @param value condition related parameter.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
   public void setQueryTitle(String value) throws DataObjectException, QueryException {
      setQueryTitle(value, "=");
   }

   /**
    * Sets order by Title in query.
    * @param ascending Shows whether order by is ascending or descending.
    */
   public void addOrderByTitle(boolean ascending) {
     // The full-cache path returns cacheHits in map order, so any ordering forces the database.
     hitDb = true;
     builder.addOrderByColumn("title", (ascending ? "ASC" : "DESC"));
   }

   /**
    * Sets that order by Title in query is ascending.
    */
   public void addOrderByTitle() {
     hitDb = true;
     builder.addOrderByColumn("title", "ASC");
   }

   
   /**
    *  Sets condition for object.
    *  @param value condition related parameter.
    *  @exception DataObjectException This is general exception for data objects
    *  enouncountered during work with Data Obejcts.
    */
   public void setUserMatchTitle(String value) throws DataObjectException, QueryException {
     setDBMatchTitle(convertUserSearchValue(value));
   }


   /**
   *  Sets condition for DO safely to convert search string to query string.
   *  @param value condition related parameter.
   *  @exception DataObjectException This is general exception for data objects
   * 	enouncountered during work with Data Obejcts.
   */
   public void setDBMatchTitle(String value) throws DataObjectException, QueryException {
     // A value with no wildcards, when none are appended, is treated as an equality and can still
     // be answered from the cache. Otherwise a match clause is added and the database is used.
     if (!containsWildcards(value) && !builder.getUserStringAppendWildcard()){
       setQueryTitle(value, "=");
     } else {
       builder.addMatchClause(DiscDO.Title, value);
       hitDb = true;
     }
   }

    /**
    * Sets condition for object.
    * @param value condition related parameter.
    * @param operator specifies comparator desired for condition.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
    public void setQueryArtist(String value, String operator) throws DataObjectException, QueryException {
       //compute the dbPrefix
       String dbPrefix =  getLogicalDatabase() + ".";   
       hasNonOidCond = true;
       operator = fixCaseSensitiveCondition(operator);   
       Condition c = new Condition(DiscDataStruct.COLUMN_ARTIST, value, operator);
       queryItem.addCond(c);
         
       if (operator.equals("x")||    	 
        	operator.equals("X")||
        	operator.equals("U")||
        	operator.equals("u")) {
         hitDb = true;
       } else {
         DiscDO dO = null;
         DiscDataStruct dS = null;
         
         // check cache for matches first
         if (DiscDO.cache.isFull()) {
		   HashSet cache = new HashSet(cacheHits.values());
           Iterator it = cache.iterator();
            
           while (it.hasNext()) {
             try {
             	 boolean retrievedFromTransactionCache = false;
                 dS = (DiscDataStruct) it.next();
				 if (transaction != null && toStandard(transaction).getTransactionCache()!= null)
				 {
                    dO = (DiscDO) toStandard(transaction).getTransactionCache().getDOByHandle(dbPrefix+dS.get_OId().toString());
					if (dO != null) 
						retrievedFromTransactionCache = true;
				 }
				 if (!retrievedFromTransactionCache) 
                    dO = DiscDO.ceInternal(dS.get_OId(), transaction);
             } catch (Exception po) {
               throw new DataObjectException("Error in query member stuff", po);
             }
             if (!QueryBuilder.compare(dO.getArtist(), value, operator)) {
             	try {
                 		String handle = dO.get_CacheHandle();
                 		cacheHits.remove(handle);
               } catch (DatabaseManagerException dme) {
            	   		throw new DataObjectException("Error in loading data object's handle.");
                }              
             }
           }
         }
       }
       
       builder.addWhere(DiscDO.Artist, value, operator);
    }

   /**
    * Equal (=) operator used as a data object condition.
    * @param value condition related parameter.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
   public void setQueryArtist(String value) throws DataObjectException, QueryException {
      setQueryArtist(value, "=");
   }

   /**
    * Sets order by Artist in query.
    * @param ascending Shows whether order by is ascending or descending.
    */
   public void addOrderByArtist(boolean ascending) {
     hitDb = true;
     builder.addOrderByColumn("artist", (ascending ? "ASC" : "DESC"));
   }

   /**
    * Sets that order by Artist in query is ascending.
    */
   public void addOrderByArtist() {
     hitDb = true;
     builder.addOrderByColumn("artist", "ASC");
   }

   
   /**
    *  Sets condition for object.
    *  @param value condition related parameter.
    *  @exception DataObjectException This is general exception for data objects
    *  enouncountered during work with Data Obejcts.
    */
   public void setUserMatchArtist(String value) throws DataObjectException, QueryException {
     setDBMatchArtist(convertUserSearchValue(value));
   }


   /**
   *  Sets condition for DO safely to convert search string to query string.
   *  @param value condition related parameter.
   *  @exception DataObjectException This is general exception for data objects
   * 	enouncountered during work with Data Obejcts.
   */
   public void setDBMatchArtist(String value) throws DataObjectException, QueryException {
     if (!containsWildcards(value) && !builder.getUserStringAppendWildcard()){
       setQueryArtist(value, "=");
     } else {
       builder.addMatchClause(DiscDO.Artist, value);
       hitDb = true;
     }
   }

    /**
    * Sets condition for object.
    * @param value condition related parameter.
    * @param operator specifies comparator desired for condition.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
    public void setQueryGenre(String value, String operator) throws DataObjectException, QueryException {
       //compute the dbPrefix
       String dbPrefix =  getLogicalDatabase() + ".";   
       hasNonOidCond = true;
       operator = fixCaseSensitiveCondition(operator);   
       Condition c = new Condition(DiscDataStruct.COLUMN_GENRE, value, operator);
       queryItem.addCond(c);
         
       if (operator.equals("x")||    	 
        	operator.equals("X")||
        	operator.equals("U")||
        	operator.equals("u")) {
         hitDb = true;
       } else {
         DiscDO dO = null;
         DiscDataStruct dS = null;
         
         // check cache for matches first
         if (DiscDO.cache.isFull()) {
		   HashSet cache = new HashSet(cacheHits.values());
           Iterator it = cache.iterator();
            
           while (it.hasNext()) {
             try {
             	 boolean retrievedFromTransactionCache = false;
                 dS = (DiscDataStruct) it.next();
				 if (transaction != null && toStandard(transaction).getTransactionCache()!= null)
				 {
                    dO = (DiscDO) toStandard(transaction).getTransactionCache().getDOByHandle(dbPrefix+dS.get_OId().toString());
					if (dO != null) 
						retrievedFromTransactionCache = true;
				 }
				 if (!retrievedFromTransactionCache) 
                    dO = DiscDO.ceInternal(dS.get_OId(), transaction);
             } catch (Exception po) {
               throw new DataObjectException("Error in query member stuff", po);
             }
             if (!QueryBuilder.compare(dO.getGenre(), value, operator)) {
             	try {
                 		String handle = dO.get_CacheHandle();
                 		cacheHits.remove(handle);
               } catch (DatabaseManagerException dme) {
            	   		throw new DataObjectException("Error in loading data object's handle.");
                }              
             }
           }
         }
       }
       
       builder.addWhere(DiscDO.Genre, value, operator);
    }

   /**
    * Equal (=) operator used as a data object condition.
    * @param value condition related parameter.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
   public void setQueryGenre(String value) throws DataObjectException, QueryException {
      setQueryGenre(value, "=");
   }

   /**
    * Sets order by Genre in query.
    * @param ascending Shows whether order by is ascending or descending.
    */
   public void addOrderByGenre(boolean ascending) {
     hitDb = true;
     builder.addOrderByColumn("genre", (ascending ? "ASC" : "DESC"));
   }

   /**
    * Sets that order by Genre in query is ascending.
    */
   public void addOrderByGenre() {
     hitDb = true;
     builder.addOrderByColumn("genre", "ASC");
   }

   
   /**
    *  Sets condition for object.
    *  @param value condition related parameter.
    *  @exception DataObjectException This is general exception for data objects
    *  enouncountered during work with Data Obejcts.
    */
   public void setUserMatchGenre(String value) throws DataObjectException, QueryException {
     setDBMatchGenre(convertUserSearchValue(value));
   }


   /**
   *  Sets condition for DO safely to convert search string to query string.
   *  @param value condition related parameter.
   *  @exception DataObjectException This is general exception for data objects
   * 	enouncountered during work with Data Obejcts.
   */
   public void setDBMatchGenre(String value) throws DataObjectException, QueryException {
     if (!containsWildcards(value) && !builder.getUserStringAppendWildcard()){
       setQueryGenre(value, "=");
     } else {
       builder.addMatchClause(DiscDO.Genre, value);
       hitDb = true;
     }
   }

    /**
    * Sets condition for object.
    * @param value condition related parameter.
    * @param operator specifies comparator desired for condition.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
    public void setQueryOwner(PersonDO value, String operator) throws DataObjectException, QueryException {

       //compute the dbPrefix
   	   String dbPrefix =  getLogicalDatabase() + ".";
   	   // A PersonDO bound to a different transaction is rejected. A PersonDO without a transaction
   	   // is accepted.
   	   if (transaction != null && value != null && value.get_transaction() != null && !transaction.equals(value.get_transaction()) )
   	   {
        	throw new DataObjectException("Referenced DO doesn't belong the same transaction.");
   	   }
   	   // The owner is stored in refs under its prefixed oid. refs is handed to ceInternal for each
   	   // row read.
   	   if (this.refs == null) this.refs = new HashMap();
   	   if (value != null) 
   		this.refs.put(dbPrefix+value.get_OId().toString(), value);
   	  
       hasNonOidCond = true;

       operator = fixCaseSensitiveCondition(operator);
         
       Condition c = new Condition(DiscDataStruct.COLUMN_OWNER, value, operator);
       queryItem.addCond(c);
         
       if (operator.equals("x")||    	 
        	operator.equals("X")||
        	operator.equals("U")||
        	operator.equals("u")) {
         hitDb = true;

       } else {
         DiscDO dO = null;
         DiscDataStruct dS = null;
         
         // check cache for matches first
         if (DiscDO.cache.isFull()) {
		   HashSet cache = new HashSet(cacheHits.values());
           Iterator it = cache.iterator();
            
           while (it.hasNext()) {
             try {
             	 boolean retrievedFromTransactionCache = false;
                 dS = (DiscDataStruct) it.next();
				 if (transaction != null && toStandard(transaction).getTransactionCache()!= null)
				 {
                    dO = (DiscDO) toStandard(transaction).getTransactionCache().getDOByHandle(dbPrefix+dS.get_OId().toString());
					if (dO != null) 
						retrievedFromTransactionCache = true;
				 }
				 if (!retrievedFromTransactionCache) 
                    dO = DiscDO.ceInternal(dS.get_OId(), transaction);
             } catch (Exception po) {
               throw new DataObjectException("Error in query member stuff", po);
             }
             if (!QueryBuilder.compare(dO.getOwner(), value, operator)) {
             	try {
                 		String handle = dO.get_CacheHandle();
                 		cacheHits.remove(handle);
               } catch (DatabaseManagerException dme) {
            	   		throw new DataObjectException("Error in loading data object's handle.");
                }              
             }
           }
         }
       }
       builder.addWhere(DiscDO.Owner, value, operator);
    }

   /**
    * Equal (=) operator used as a data object condition.
    * @param value condition related parameter.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
   public void setQueryOwner(PersonDO value) throws DataObjectException, QueryException {
        setQueryOwner(value, "=");
   }


   /**
    * Sets order by Owner in query.
    * @param ascending Shows whether order by is ascending or descending.
    */
   public void addOrderByOwner(boolean ascending) {
     hitDb = true;
     builder.addOrderByColumn("owner", (ascending ? "ASC" : "DESC"));
   }

   /**
    * Sets that order by Owner in query is ascending.
    */
   public void addOrderByOwner() {
     hitDb = true;
     builder.addOrderByColumn("owner", "ASC");
   }

    /**
    * Sets condition for object.
    * @param value condition related parameter.
    * @param operator specifies comparator desired for condition.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
    public void setQueryIsLiked(boolean value, String operator) throws DataObjectException, QueryException {
       //compute the dbPrefix
       String dbPrefix =  getLogicalDatabase() + ".";   
       hasNonOidCond = true;
       operator = fixCaseSensitiveCondition(operator);   
       Condition c = new Condition(DiscDataStruct.COLUMN_ISLIKED, value, operator);
       queryItem.addCond(c);
         
       if (operator.equals("x")||    	 
        	operator.equals("X")||
        	operator.equals("U")||
        	operator.equals("u")) {
         hitDb = true;
       } else {
         DiscDO dO = null;
         DiscDataStruct dS = null;
         
         // check cache for matches first
         if (DiscDO.cache.isFull()) {
		   HashSet cache = new HashSet(cacheHits.values());
           Iterator it = cache.iterator();
            
           while (it.hasNext()) {
             try {
             	 boolean retrievedFromTransactionCache = false;
                 dS = (DiscDataStruct) it.next();
				 if (transaction != null && toStandard(transaction).getTransactionCache()!= null)
				 {
                    dO = (DiscDO) toStandard(transaction).getTransactionCache().getDOByHandle(dbPrefix+dS.get_OId().toString());
					if (dO != null) 
						retrievedFromTransactionCache = true;
				 }
				 if (!retrievedFromTransactionCache) 
                    dO = DiscDO.ceInternal(dS.get_OId(), transaction);
             } catch (Exception po) {
               throw new DataObjectException("Error in query member stuff", po);
             }
             if (!QueryBuilder.compare(dO.getIsLiked(), value, operator)) {
             	try {
                 		String handle = dO.get_CacheHandle();
                 		cacheHits.remove(handle);
               } catch (DatabaseManagerException dme) {
            	   		throw new DataObjectException("Error in loading data object's handle.");
                }              
             }
           }
         }
       }
       
       builder.addWhere(DiscDO.IsLiked, value, operator);
    }

   /**
    * Equal (=) operator used as a data object condition.
    * @param value condition related parameter.
    * @exception DataObjectException This is general exception for data objects
    * enouncountered during work with Data Obejcts.
    */
   public void setQueryIsLiked(boolean value) throws DataObjectException, QueryException {
      setQueryIsLiked(value, "=");
   }

   /**
    * Sets order by IsLiked in query.
    * @param ascending Shows whether order by is ascending or descending.
    */
   public void addOrderByIsLiked(boolean ascending) {
     hitDb = true;
     builder.addOrderByColumn("isLiked", (ascending ? "ASC" : "DESC"));
   }

   /**
    * Sets that order by IsLiked in query is ascending.
    */
   public void addOrderByIsLiked() {
     hitDb = true;
     builder.addOrderByColumn("isLiked", "ASC");
   }

   public QueryBuilder getQueryBuilder() {
      // Conditions added directly to the builder are invisible to the cache filtering done by the
      // setQuery methods.
      hitDb = true; // the caller may add conditions the cache cannot evaluate
      return this.builder;
   }

   public void or() {
     // The cache filtering removes objects condition by condition, which only models conditions
     // joined by AND. OR and grouping therefore need the database.
     hitDb = true;
     builder.addWhereOr();
   }

   public void openParen() {
     hitDb = true;
     builder.addWhereOpenParen();
   }

   public void closeParen() {
     hitDb = true;
     builder.addWhereCloseParen();
   }
   
}
