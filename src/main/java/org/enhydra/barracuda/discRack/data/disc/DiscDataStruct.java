/*
 * Holds one disc record's column values (title, artist, genre, owner, liked flag) alongside the
 * object id and version stamp kept by CoreDataStruct and a database name stored here. Each
 * attribute setter throws an Error while readOnly is true. dumpData and duplicate build a new
 * struct and pass each value through GenericDO copy helpers. They hand over the database name
 * through set_Database, which takes only one non-null assignment per instance. compareCond tests a
 * cache Condition against the column chosen by its index, and index 5 compares against the cache
 * handle "database.oid".
 */
package org.enhydra.barracuda.discRack.data.disc;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.QueryBuilder;

import java.io.Serializable;
import java.math.BigDecimal;

import org.enhydra.dods.cache.Condition;

public class DiscDataStruct extends CoreDataStruct implements Cloneable, Serializable {

  /**
   * Public flag checked only by the attribute setters. dumpData and duplicate do not carry it
   * over, so every copy starts writable.
   */
  public boolean readOnly = false;
  /**
   * Starts true and changes here only when copied from another struct. duplicate copies the column
   * values only when it is false.
   */
  protected boolean isEmpty = true;
  /**
   * Written through set_Database, which accepts one non-null value and throws on any later call.
   */
  private String databaseName = null;



  /**
   * Returns a new array of the same length with every element copied; a null argument fails with
   * NullPointerException when in.length is read.
   */
  private byte[] copyByteArray(byte[] in) {
    byte [] out = new byte[in.length];
    System.arraycopy(in, 0, out, 0, in.length);
    return out;
  }


  // =------------------------------------------------------------
  //   Struct-specific
  // =------------------------------------------------------------

  /**
   * Returns the DistributedObject's version stamp.
   * @return the version stamp.
   */
  protected int getVersion () {
    // Goes through get_Version so that a subclass override of get_Version also changes what
    // getVersion returns.
    return  this.get_Version ();
  }


  /**
   * Returns the DistributedObject's version stamp.
   * @return the version stamp.
   */
  protected int get_Version () {
    return  super.get_Version ();
  }


  /**
   * Sets the DistributedObject's version stamp.
   *  @param newVersion set the DistributedObject's version stamp.
   */
  protected void setVersion ( int newVersion) {
    this.set_Version ( newVersion);
    return;
  }


  /**
   * Sets the DistributedObject's version stamp.
   * @param newVersion set the DistributedObject's version stamp.
   */
  protected void set_Version ( int newVersion) {
    super.set_Version ( newVersion);
    return;
  }


  /**
   *  Returns the DistributedObject's ObjectId.
   *  @return the DistributedObject's ObjectId.
   */
  public ObjectId getOId () {
    return  this.get_OId ();
  }


  /**
   * Returns the DistributedObject's ObjectId.
   * @return the DistributedObject's ObjectId.
   */
  public ObjectId get_OId () {
    return super.get_OId ();
  }


  protected void setOId ( ObjectId newOId) {
    this.set_OId ( newOId);
    return;
  }


  /**
   * Sets the DistributedObject's ObjectId.
   * @param newOId set the DistributedObject's ObjectId.
   */
  protected void set_OId ( ObjectId newOId) {
    super.set_OId ( newOId);
    return;
  }


  /**
   * Returns the DistributedObject's ObjectId in String form.
   * @return the DistributedObject's ObjectId in String form.
   */
  public String get_Handle () throws DatabaseManagerException {
      // Returns the ObjectId's toString form. Without an id it throws instead of returning null,
      // so get_CacheHandle and the COLUMN_OID comparison fail too.
      if ( null != this.get_OId ()) {
      return  (this.get_OId ().toString ());

    } else {
      throw  new DatabaseManagerException ("ID not set ");
    }
  }


  public String get_CacheHandle () throws DatabaseManagerException {
    // Joins database name and handle with a dot, e.g. database "db" and id "1001" give "db.1001".
    // If no database was set, string concatenation yields "null.1001".
    return get_Database() + "." + get_Handle();
  }

  public void set_Database (String newDB) {
    // Only a non-null name counts as set. After set_Database(null), a later call still succeeds,
    // but a second non-null call throws an Error.
    if ( null == databaseName ) {
      databaseName = newDB;
    } else {

      throw  new java.lang.Error ("Whatta hack you are doing! Multiple db setting not allowed.");
    }

    return;
  }


  public String get_Database () {
    return  this.databaseName;
  }


  // ------------------------------------------------------------
  //   Struct-specific section
  // ------------------------------------------------------------

  public CoreDataStruct dumpData(boolean newVersion) {
    // The fresh struct has a null databaseName, so the set_Database call below cannot throw.
    DiscDataStruct newDataStruct = new DiscDataStruct();

    newDataStruct.set_OId(get_OId());
    // Example: version 3 with newVersion true gives the copy version 4; with false it stays 3.
    newDataStruct.set_Version(get_Version() + (newVersion ? 1 : 0));
    newDataStruct.set_Database(get_Database());
    newDataStruct.title = GenericDO.copyString(title);
    newDataStruct.artist = GenericDO.copyString(artist);
    newDataStruct.genre = GenericDO.copyString(genre);
    newDataStruct.owner = GenericDO.copyBigDecimal(owner);
    newDataStruct.isLiked = isLiked;
    newDataStruct.isEmpty = isEmpty;

    return newDataStruct;
  }


  


  // ---- Attribute Methods FOR title ---------


  public static final int COLUMN_TITLE = 0;
  private String title = null;

  // ---- Attribute Methods FOR title ---------
  public void setTitle (String value) {
    // The Error is thrown before assignment, so a read-only struct keeps its old title.
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setTitle on " + this + " is being called although readOnly is true");
    }

    this.title = value;
  }

  public String getTitle () { return this.title; }


  // ---- Attribute Methods FOR artist ---------


  public static final int COLUMN_ARTIST = 1;
  private String artist = null;

  // ---- Attribute Methods FOR artist ---------
  public void setArtist (String value) {
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setArtist on " + this + " is being called although readOnly is true");
    }

    this.artist = value;
  }

  public String getArtist () { return this.artist; }


  // ---- Attribute Methods FOR genre ---------


  public static final int COLUMN_GENRE = 2;
  private String genre = null;

  // ---- Attribute Methods FOR genre ---------
  public void setGenre (String value) {
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setGenre on " + this + " is being called although readOnly is true");
    }

    this.genre = value;
  }

  public String getGenre () { return this.genre; }


  // ---- Attribute Methods FOR owner ---------


  public static final int COLUMN_OWNER = 3;
  private BigDecimal owner = null;

  // ---- Attribute Methods FOR owner ---------
  public void setOwner (BigDecimal value) {
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setOwner on " + this + " is being called although readOnly is true");
    }

    this.owner = value;
  }

  public BigDecimal getOwner () { return this.owner; }


  // ---- Attribute Methods FOR isLiked ---------


  public static final int COLUMN_ISLIKED = 4;
  /**
   * Primitive, so dumpData and duplicate copy it directly without a GenericDO helper.
   */
  private boolean isLiked = false;

  // ---- Attribute Methods FOR isLiked ---------
  public void setIsLiked (boolean value) {
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setIsLiked on " + this + " is being called although readOnly is true");
    }

    this.isLiked = value;
  }

  public boolean getIsLiked () { return this.isLiked; }



  // ---- Comparison support ---------

  public static final int COLUMN_OID =  5;

  /**
   * Chooses the field by the condition's column index, 0 to 5 as in the COLUMN_ constants. Any
   * other index returns false. Any exception, such as get_CacheHandle with no id, is caught and
   * also reported as false, so a failed test looks like a non-match.
   */
  public boolean compareCond(Condition cond) {

    try {
      switch (cond.getColumnIndex()) {
      

	case COLUMN_TITLE:
	  return QueryBuilder.compare(getTitle(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_ARTIST:
	  return QueryBuilder.compare(getArtist(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_GENRE:
	  return QueryBuilder.compare(getGenre(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_OWNER:
	  return QueryBuilder.compare(getOwner(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_ISLIKED:
	  return QueryBuilder.compare(getIsLiked(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_OID:
	  // Matches against the full "database.oid" cache handle, not the bare id, so the condition
	  // value must include the database prefix.
	  return QueryBuilder.compare(get_CacheHandle(), cond.getValue(),
				      cond.getOperator());

	default:
	  return false;
      }
    } catch (Exception e) {
      // Only this fixed text is printed; the caught exception itself is discarded.
      System.out.println ("**************************  compareCond catck blok");
      return false;
    }
  }


 /**
  * Unlike dumpData, never bumps the version. When isEmpty is true the column fields are skipped
  * and stay null or false in the copy.
  */
 public DiscDataStruct duplicate()
    throws DatabaseManagerException, ObjectIdException {

	DiscDataStruct dup = new DiscDataStruct();

  	if (!isEmpty) {

	  dup.title = GenericDO.copyString(title);
	  dup.artist = GenericDO.copyString(artist);
	  dup.genre = GenericDO.copyString(genre);
	  dup.owner = GenericDO.copyBigDecimal(owner);
	  dup.isLiked = isLiked;

	  }

  	// Id, version and database are copied whether or not the struct is empty; set_Database cannot
  	// throw here because dup is new.
  	dup.set_OId(get_OId());
  	dup.set_Version(get_Version());
  	dup.set_Database(get_Database());
  	dup.isEmpty = isEmpty;
	return dup;
}
}
