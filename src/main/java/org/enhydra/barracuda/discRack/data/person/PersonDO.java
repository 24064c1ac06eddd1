package org.enhydra.barracuda.discRack.data.person;

import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.DBTransaction;
import com.lutris.appserver.server.sql.ObjectId;

/**
 * Data Object of one row of the Person table, known by its oid and kept in a PersonDataStruct.
 */
public class PersonDO extends CoreDO {

  private PersonDO(PersonDataStruct data, DBTransaction transaction) {
    super(data, transaction);
  }

  /**
   * The person with this oid, read in transaction (or null for none).
   */
  public static PersonDO createExisting(ObjectId oid, DBTransaction transaction) {
    // Only the oid is set and no row is read, so an oid with no Person row is not detected here.
    PersonDataStruct data = new PersonDataStruct();
    data.set_OId(oid);
    return new PersonDO(data, transaction);
  }
}
