// Stand-in for the host platform's query result set: the rows of an in-memory query.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet implements Iterable<Row>, AutoCloseable {
    private final List<Row> rows;

    public DataSet(List<DynamicObject> records) {
        this.rows = records.stream().map(Row::new).collect(Collectors.toList());
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    @Override
    public void close() {
    }
}
