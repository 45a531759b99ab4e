/*
 * Describes a view that may be temporary and writes its own CREATE VIEW statement into the given
 * buffer.
 */
package com.yahoo.squidb.b;

import com.yahoo.squidb.util.c_2;

/**
 * View definition that appends its own CREATE VIEW statement.
 */
public class y extends p {

    private boolean g;

    private y(Class<? extends Object> modelSpec, n<?>[] columns, String alias, String selectQuery, String name,
            o schemaInfo, boolean temporary) {
        super(modelSpec, columns, alias, selectQuery, schemaInfo);
        this.a = name;
        this.g = temporary;
    }

    public void a(c_2 context, StringBuilder sql) {
        sql.append("CREATE ");
        // Only the temporary flag changes the text, and IF NOT EXISTS lets the statement run again
        // without error.
        if (g) {
            sql.append("TEMPORARY ");
        }
        sql.append("VIEW IF NOT EXISTS ").append(e()).append(" AS ").append(d.a(context));
    }
}
