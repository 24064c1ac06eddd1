/*
 * Holds one person record's login, password, first and last name, together with the object id and
 * version stamp kept by CoreDataStruct and a database name stored here. Setters reject changes
 * with an Error while readOnly is true. dumpData and duplicate copy everything into a new struct.
 * The database name passes through set_Database, which allows one non-null assignment per
 * instance. compareCond matches a cache Condition against one column picked by index, where index
 * 4 stands for the "database.oid" cache handle.
 */
package org.enhydra.barracuda.discRack.data.person;

import com.lutris.appserver.server.sql.CoreDataStruct;
import com.lutris.appserver.server.sql.DatabaseManagerException;
import com.lutris.appserver.server.sql.ObjectId;
import com.lutris.appserver.server.sql.ObjectIdException;
import com.lutris.dods.builder.generator.dataobject.GenericDO;
import com.lutris.dods.builder.generator.query.QueryBuilder;

import java.io.Serializable;

import org.enhydra.dods.cache.Condition;

public class PersonDataStruct extends CoreDataStruct implements Cloneable, Serializable {

  /**
   * Read only by the setters below; copies made by dumpData or duplicate start with it false.
   */
  public boolean readOnly = false;
  /**
   * Begins true. duplicate copies the four column values only when it is false, otherwise the
   * duplicate's columns stay null.
   */
  protected boolean isEmpty = true;
  /**
   * Set once through set_Database; a second non-null assignment throws an Error.
   */
  private String databaseName = null;



  /**
   * Allocates an array of equal length and copies all elements. Passing null throws
   * NullPointerException at in.length.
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
    // Delegates to get_Version, so both names return the same stamp even if get_Version is
    // overridden.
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
      // With no ObjectId this throws DatabaseManagerException rather than returning null, which
      // also makes get_CacheHandle fail.
      if ( null != this.get_OId ()) {
      return  (this.get_OId ().toString ());

    } else {
      throw  new DatabaseManagerException ("ID not set ");
    }
  }


  public String get_CacheHandle () throws DatabaseManagerException {
    // Example: database "db" and id "42" give "db.42". An unset database gives "null.42" through
    // string concatenation.
    return get_Database() + "." + get_Handle();
  }

  public void set_Database (String newDB) {
    // A null argument leaves databaseName null, so a later call can still set it. Once it is
    // non-null, any further call throws.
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
    // The new struct has no database name yet, so set_Database below succeeds.
    PersonDataStruct newDataStruct = new PersonDataStruct();

    newDataStruct.set_OId(get_OId());
    // Example: stored version 7 becomes 8 in the copy when newVersion is true, and stays 7 when
    // false.
    newDataStruct.set_Version(get_Version() + (newVersion ? 1 : 0));
    newDataStruct.set_Database(get_Database());
    newDataStruct.login = GenericDO.copyString(login);
    newDataStruct.password = GenericDO.copyString(password);
    newDataStruct.firstname = GenericDO.copyString(firstname);
    newDataStruct.lastname = GenericDO.copyString(lastname);
    newDataStruct.isEmpty = isEmpty;

    return newDataStruct;
  }


  


  // ---- Attribute Methods FOR login ---------


  public static final int COLUMN_LOGIN = 0;
  private String login = null;

  // ---- Attribute Methods FOR login ---------
  public void setLogin (String value) {
    // Checked before assignment, so a read-only struct keeps its previous login.
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setLogin on " + this + " is being called although readOnly is true");
    }

    this.login = value;
  }

  public String getLogin () { return this.login; }


  // ---- Attribute Methods FOR password ---------


  public static final int COLUMN_PASSWORD = 1;
  private String password = null;

  // ---- Attribute Methods FOR password ---------
  public void setPassword (String value) {
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setPassword on " + this + " is being called although readOnly is true");
    }

    this.password = value;
  }

  public String getPassword () { return this.password; }


  // ---- Attribute Methods FOR firstname ---------


  public static final int COLUMN_FIRSTNAME = 2;
  private String firstname = null;

  // ---- Attribute Methods FOR firstname ---------
  public void setFirstname (String value) {
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setFirstname on " + this + " is being called although readOnly is true");
    }

    this.firstname = value;
  }

  public String getFirstname () { return this.firstname; }


  // ---- Attribute Methods FOR lastname ---------


  public static final int COLUMN_LASTNAME = 3;
  private String lastname = null;

  // ---- Attribute Methods FOR lastname ---------
  public void setLastname (String value) {
    if (readOnly) {
      throw new java.lang.Error("This should never happen! setLastname on " + this + " is being called although readOnly is true");
    }

    this.lastname = value;
  }

  public String getLastname () { return this.lastname; }



  // ---- Comparison support ---------

  public static final int COLUMN_OID =  4;

  /**
   * Dispatches on the column index, 0 to 4. An unknown index returns false, and any exception, for
   * example from a missing id on COLUMN_OID, is caught and treated as no match.
   */
  public boolean compareCond(Condition cond) {

    try {
      switch (cond.getColumnIndex()) {
      

	case COLUMN_LOGIN:
	  return QueryBuilder.compare(getLogin(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_PASSWORD:
	  return QueryBuilder.compare(getPassword(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_FIRSTNAME:
	  return QueryBuilder.compare(getFirstname(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_LASTNAME:
	  return QueryBuilder.compare(getLastname(), cond.getValue(),
				      cond.getOperator());

	case COLUMN_OID:
	  // Compares the "database.oid" cache handle, so the condition value must include the database
	  // name and dot.
	  return QueryBuilder.compare(get_CacheHandle(), cond.getValue(),
				      cond.getOperator());

	default:
	  return false;
      }
    } catch (Exception e) {
      // Prints only this fixed line; the exception's type and message are lost.
      System.out.println ("**************************  compareCond catck blok");
      return false;
    }
  }


 /**
  * Keeps the same version, unlike dumpData, and copies login, password and names only when the
  * source is not empty.
  */
 public PersonDataStruct duplicate()
    throws DatabaseManagerException, ObjectIdException {

	PersonDataStruct dup = new PersonDataStruct();

  	if (!isEmpty) {

	  dup.login = GenericDO.copyString(login);
	  dup.password = GenericDO.copyString(password);
	  dup.firstname = GenericDO.copyString(firstname);
	  dup.lastname = GenericDO.copyString(lastname);

	  }

  	// Identity fields are copied even for an empty struct; set_Database is safe to call here
  	// because dup is new.
  	dup.set_OId(get_OId());
  	dup.set_Version(get_Version());
  	dup.set_Database(get_Database());
  	// Copied last so the duplicate reports the same emptiness as the source.
  	dup.isEmpty = isEmpty;
	return dup;
}
}
