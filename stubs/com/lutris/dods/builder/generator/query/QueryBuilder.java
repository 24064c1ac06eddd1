// Stand-in for the data-object runtime's query builder: builds a SELECT on one table, runs it with every
// value as a PreparedStatement parameter, and evaluates the same conditions in memory (compare).
//
// Operators: "=" is equality. The others compare text through LIKE: "%X%" contains, "X%" starts with,
// "%X" ends with, "X" is a LIKE pattern as given, "U" a user search string with user wildcards. Written
// in lower case ("%x%", "x%", "%x", "x", "u") they ignore case, and "%xxxx" is equality ignoring case.
package com.lutris.dods.builder.generator.query;

import com.lutris.appserver.server.sql.CoreDO;
import com.lutris.appserver.server.sql.DBConnection;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private final String table;
    private final String columns;
    private String selectClause;
    private final List<String> where = new ArrayList<>();
    private final List<Object> parameters = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();
    private int maxRows = 0;
    private int fetchSize = -1;
    private int queryTimeout = 0;
    private PreparedStatement statement;

    private String userWildcard = "*";
    private String userSingleWildcard = "?";
    private String userWildcardEscape = "\\";
    private String userSingleWildcardEscape = "\\";
    private boolean userAppendWildcard = false;
    private boolean userTrim = false;

    public QueryBuilder(String table, String columns) {
        this.table = table;
        this.columns = columns;
        this.selectClause = columns;
    }

    // H2 takes the standard SQL built here whatever the vendor of the logical database.
    public void setDatabaseVendor(String vendor) {
    }

    public void setDatabaseVendor() {
    }

    public static int getDefaultFetchSize() {
        return 0;
    }

    public static int getDefaultQueryTimeout() {
        return 0;
    }

    public void setCurrentFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public void setCurrentQueryTimeout(int queryTimeout) {
        this.queryTimeout = queryTimeout;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public void setSelectClause(String selectClause) {
        this.selectClause = selectClause;
    }

    public String getSelectClause() {
        return selectClause;
    }

    public void resetSelectedFields() {
        selectClause = columns;
    }

    // Every query built here reads its one table.
    public boolean isMultiTableJoin() {
        return false;
    }

    // Nothing here asks to keep the primary key out of a select.
    public boolean getPreventPrimaryKeySelect() {
        return false;
    }

    /**
     * Forgets the conditions and the ordering, and selects all columns again.
     */
    public void reset() {
        where.clear();
        parameters.clear();
        orderBy.clear();
        selectClause = columns;
    }

    public void addWhere(RDBColumn column, Object value, String operator) {
        Object parameter = dbValue(value);
        String condition = column.getFullColumnName() + " = ?";
        if (!operator.equals("=")) {
            boolean exactCase = !operator.equals(operator.toLowerCase());
            String pattern = likePattern(String.valueOf(parameter), operator);
            condition = (exactCase ? column.getFullColumnName() : "UPPER(" + column.getFullColumnName() + ")")
                + " LIKE ? ESCAPE '\\'";
            parameter = parameter == null ? null : exactCase ? pattern : pattern.toUpperCase();
        }
        joinWithAnd();
        where.add(condition);
        parameters.add(parameter);
    }

    public void addMatchClause(RDBColumn column, String value) {
        addWhere(column, value, "X");
    }

    public void addWhereOr() {
        where.add("OR");
    }

    public void addWhereOpenParen() {
        joinWithAnd();
        where.add("(");
    }

    public void addWhereCloseParen() {
        where.add(")");
    }

    public void addOrderByColumn(String column, String direction) {
        orderBy.add(column + " " + direction);
    }

    private void joinWithAnd() {
        if (!where.isEmpty() && !where.get(where.size() - 1).equals("OR")
            && !where.get(where.size() - 1).equals("(")) {
            where.add("AND");
        }
    }

    private String likePattern(String value, String operator) {
        switch (operator.toUpperCase()) {
        case "%X%":
            return "%" + escapeLike(value) + "%";
        case "X%":
            return escapeLike(value) + "%";
        case "%X":
            return "%" + escapeLike(value);
        case "%XXXX":
            return escapeLike(value);
        case "X":
            return value;
        case "U":
            return convertUserSearchValue(value);
        default:
            throw new IllegalArgumentException("Unknown operator " + operator);
        }
    }

    private static String escapeLike(String value) {
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    // A data object stands for its oid, as in its table's reference column.
    private static Object dbValue(Object value) {
        return value instanceof CoreDO ? ((CoreDO) value).get_OId().toBigDecimal() : value;
    }

    /**
     * Tells whether a column value meets a condition, as the SQL built by addWhere would select it:
     * a null on either side matches nothing. A pattern operator ("x", "u") is left to the database.
     */
    public static boolean compare(Object value, Object condition, String operator) throws QueryException {
        value = dbValue(value);
        condition = dbValue(condition);
        if (value == null || condition == null) {
            return false;
        }
        if (operator.equals("=")) {
            return value instanceof BigDecimal && condition instanceof BigDecimal
                ? ((BigDecimal) value).compareTo((BigDecimal) condition) == 0 : value.equals(condition);
        }
        String text = value.toString();
        String part = condition.toString();
        if (operator.equals(operator.toLowerCase())) {
            text = text.toUpperCase();
            part = part.toUpperCase();
        }
        switch (operator.toUpperCase()) {
        case "%X%":
            return text.contains(part);
        case "X%":
            return text.startsWith(part);
        case "%X":
            return text.endsWith(part);
        case "%XXXX":
            return text.equals(part);
        default:
            throw new QueryException("Operator " + operator + " is not evaluated in memory");
        }
    }

    private String getSQL() {
        StringBuilder sql = new StringBuilder("SELECT ").append(selectClause).append(" FROM ").append(table);
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" ", where));
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(", ", orderBy));
        }
        return sql.toString();
    }

    /**
     * The statement with each parameter written in its place.
     */
    public String getSQLwithParms() {
        StringBuilder sql = new StringBuilder();
        int next = 0;
        for (char c : getSQL().toCharArray()) {
            if (c != '?') {
                sql.append(c);
            } else {
                Object value = parameters.get(next++);
                sql.append(value instanceof String ? "'" + ((String) value).replace("'", "''") + "'" : value);
            }
        }
        return sql.toString();
    }

    public ResultSet executeQuery(DBConnection conn) throws SQLException {
        statement = conn.prepareStatement(getSQL());
        for (int i = 0; i < parameters.size(); i++) {
            statement.setObject(i + 1, parameters.get(i));
        }
        statement.setMaxRows(maxRows);
        statement.setFetchSize(fetchSize < 0 ? getDefaultFetchSize() : fetchSize);
        statement.setQueryTimeout(queryTimeout);
        return statement.executeQuery();
    }

    public void close() throws SQLException {
        if (statement != null) {
            statement.close();
        }
    }

    /**
     * Turns a user search string into a LIKE pattern: the user wildcards become % and _, a user
     * escape before a wildcard keeps it as a plain character, and every other character matches
     * itself.
     */
    public String convertUserSearchValue(String value) {
        if (userTrim) {
            value = value.trim();
        }
        String[][] tokens = {
            {userWildcardEscape + userWildcard, escapeLike(userWildcard)},
            {userSingleWildcardEscape + userSingleWildcard, escapeLike(userSingleWildcard)},
            {userWildcard, "%"},
            {userSingleWildcard, "_"}};
        StringBuilder pattern = new StringBuilder();
        next:
        for (int i = 0; i < value.length();) {
            for (String[] token : tokens) {
                if (value.startsWith(token[0], i)) {
                    pattern.append(token[1]);
                    i += token[0].length();
                    continue next;
                }
            }
            pattern.append(escapeLike(value.substring(i, i + 1)));
            i++;
        }
        if (userAppendWildcard) {
            pattern.append('%');
        }
        return pattern.toString();
    }

    /**
     * Tells whether a LIKE pattern needs LIKE: it holds a wildcard or an escaped character.
     */
    public boolean containsWildcards(String value) {
        return value.contains("%") || value.contains("_") || value.contains("\\");
    }

    public void setUserStringWildcard(String wildcard) {
        userWildcard = wildcard;
    }

    public void setUserStringSingleWildcard(String singleWildcard) {
        userSingleWildcard = singleWildcard;
    }

    public void setUserStringSingleWildcardEscape(String singleWildcardEscape) {
        userSingleWildcardEscape = singleWildcardEscape;
    }

    public void setUserStringWildcardEscape(String wildcardEscape) {
        userWildcardEscape = wildcardEscape;
    }

    public void setUserStringAppendWildcard(boolean appendWildcard) {
        userAppendWildcard = appendWildcard;
    }

    public void setUserStringTrim(boolean trim) {
        userTrim = trim;
    }

    public String getUserStringWildcard() {
        return userWildcard;
    }

    public String getUserStringSingleWildcard() {
        return userSingleWildcard;
    }

    public String getUserStringSingleWildcardEscape() {
        return userSingleWildcardEscape;
    }

    public String getUserStringWildcardEscape() {
        return userWildcardEscape;
    }

    public boolean getUserStringAppendWildcard() {
        return userAppendWildcard;
    }

    public boolean getUserStringTrim() {
        return userTrim;
    }
}
