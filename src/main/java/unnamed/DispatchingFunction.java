/*
 * Acts as a one-argument function whose two behaviours share the index and argument fields. In the
 * query mode they hold a row limit and an API URL, and invoke receives an SQLiteConnection. In the
 * insert mode they hold a list position and a collection, and invoke receives the target list. The
 * caller must pair the kind with matching field and argument types, since each branch casts
 * without checking.
 */
package unnamed;

import com.draradex.kotlin.core.data.entity.VodRecord;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * kind selects the behaviour: 1 queries records, and any other value inserts a collection into a
 * list.
 */
public final class DispatchingFunction implements Function1 {

    /**
     * Read as a row limit in the query branch and as the insert position otherwise.
     */
    public final int kind;
    public final int index;
    /**
     * Read as a String or null in the query branch and as a Collection otherwise.
     */
    public final Object argument;

    /**
     * General constructor; for kind 1 the argument must be a String or null and index the row
     * limit.
     */
    public DispatchingFunction(int index, Object argument, int kind) {
        this.kind = kind;
        this.index = index;
        this.argument = argument;
    }


    /**
     * Shortcut for the query mode that stores the URL in argument and the limit in index.
     */
    public DispatchingFunction(String apiUrl, int limit) {
        this.kind = 1;
        this.argument = apiUrl;
        this.index = limit;
    }

    @Override
    public Object invoke(Object arg) {

        switch (kind) {

            // Loads the latest records for the given api url (or without one), newest first
            case 1: {
                String apiUrl = (String) argument;
                int limit = index;

                SQLiteConnection db = (SQLiteConnection) arg;

                // Rows with a null apiUrl always match, so a given URL returns URL-less rows mixed
                // with rows for that URL; ordering by updateTime descending puts the newest first
                // and the limit caps the count.
                String sql =
                        "select * from vodRecord where (apiUrl is null or apiUrl=?) " +
                                "order by updateTime desc limit ?";

                SQLiteStatement st = db.prepare(sql);

                try {

                    // With a null apiUrl the parameter is bound as SQL NULL, and apiUrl=NULL is
                    // never true, so only rows whose apiUrl is null come back.
                    if (apiUrl == null) {
                        st.bindNull(1);
                    } else {
                        st.bindText(1, apiUrl);
                    }
                    // In SQLite a negative limit means no upper bound on the number of rows.
                    st.bindLong(2, limit);

                    // Column positions are resolved by name once, before stepping, and a missing
                    // column throws before any row is read.
                    int idColumn = SQLiteStatementUtil.getColumnIndexOrThrow(st, "id");
                    int vodIdColumn = SQLiteStatementUtil.getColumnIndexOrThrow(st, "vodId");
                    int updateTimeColumn = SQLiteStatementUtil.getColumnIndexOrThrow(st, "updateTime");
                    int sourceKeyColumn = SQLiteStatementUtil.getColumnIndexOrThrow(st, "sourceKey");
                    int dataJsonColumn = SQLiteStatementUtil.getColumnIndexOrThrow(st, "dataJson");
                    int apiUrlColumn = SQLiteStatementUtil.getColumnIndexOrThrow(st, "apiUrl");

                    ArrayList result = new ArrayList();

                    while (st.step()) {

                        // id is read as a long and narrowed to int, so values outside the int
                        // range wrap.
                        int id = (int) st.getLong(idColumn);

                        // Each text column is checked with isNull first so that a SQL NULL becomes
                        // a Java null instead of going through getText.
                        String vodId =
                                st.isNull(vodIdColumn)
                                        ? null
                                        : st.getText(vodIdColumn);

                        long updateTime = st.getLong(updateTimeColumn);

                        String sourceKey =
                                st.isNull(sourceKeyColumn)
                                        ? null
                                        : st.getText(sourceKeyColumn);

                        String dataJson =
                                st.isNull(dataJsonColumn)
                                        ? null
                                        : st.getText(dataJsonColumn);

                        String urlValue =
                                st.isNull(apiUrlColumn)
                                        ? null
                                        : st.getText(apiUrlColumn);

                        result.add(
                                new VodRecord(
                                        id,
                                        vodId,
                                        updateTime,
                                        sourceKey,
                                        dataJson,
                                        urlValue
                                )
                        );
                    }

                    return result;

                } finally {
                    // The finally block closes the statement on the normal return and also on any
                    // exception from binding, column lookup or stepping.
                    st.close();
                }
            }


            default: {
                // In this branch argument must be a Collection, index the insert position and arg
                // a mutable List.
                Collection collection =(java.util.Collection) argument;
                int tag = index;
                List results =(java.util.List) arg;

                // addAll inserts before the element at tag and shifts the rest right. It returns
                // false for an empty collection and throws IndexOutOfBoundsException if tag is
                // below 0 or above the list size. Example: list [a, b], tag 1 and collection [x]
                // give [a, x, b] and true.
                boolean addedAny = results.addAll(tag,collection);
                return addedAny;
            }
        }
    }

}
