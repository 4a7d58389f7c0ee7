/*
 * Buffers the JSON text written to it; finish then parses the text as a whole, stores captured
 * values as context settings and appends one row per object at the repeat path. addColumns walks
 * an object into columns named by slash paths, and expand multiplies a row out over each
 * sub-repeat array found along the way.
 */
package CalmeMex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns the JSON written to it into the context's rows when finish() is called. The document's
 * root is "/json"; each object at the repeat path (each element, where it is an array) is a row
 * whose columns are the slash paths of its values relative to it.
 */
public class RowParser {
    public static final int DEFAULT_MODE = 0;
    private static final String DEFAULT_REPEAT_PATH = "/json/data";

    private final RequestContext context;
    private final StringBuilder text = new StringBuilder();
    private int mode;
    private boolean pushRepeatOrder;
    private boolean ignoreRoot;
    private boolean flatten;
    private String contentType;
    private Map aggregates = new Hashtable();
    private List subRepeatElements = new ArrayList();
    private Map repeatPaths = new Hashtable();
    private String repeatPath = DEFAULT_REPEAT_PATH;

    public RowParser(RequestContext context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** With the order pushed, each row gets its 1-based position as the column repeatelementorder. */
    public void setPushRepeatOrder(boolean pushRepeatOrder) {
        this.pushRepeatOrder = pushRepeatOrder;
    }

    public void setIgnoreRoot(boolean ignoreRoot) {
        this.ignoreRoot = ignoreRoot;
    }

    /** Flattened, a nested object gives a column per value; otherwise it is one column of JSON text. */
    public void setFlatten(boolean flatten) {
        this.flatten = flatten;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** Paths such as "/json/data/metadata" kept whole as JSON text under the mapped column name. */
    public void setAggregates(Map aggregates) {
        this.aggregates = aggregates;
    }

    /** Paths of nested arrays such as "/json/data/pages": one row per element, with the parent's columns. */
    public void setSubRepeatElements(List subRepeatElements) {
        this.subRepeatElements = subRepeatElements;
    }

    /**
     * The paths whose values are captured into the context under the mapped names, and the repeat
     * path (null: "/json/data").
     */
    public void addRepeatPaths(Map repeatPaths, String repeatPath, boolean capture) {
        // Paths from several calls accumulate, and the repeat path is replaced each time a
        // non-null one is given.
        this.repeatPaths.putAll(repeatPaths);
        if (repeatPath != null)
            this.repeatPath = repeatPath;
    }

    public void write(char[] chars, int offset, int length) {
        text.append(chars, offset, length);
    }

    public void finish() throws ServiceException {
        Object root;
        try {
            root = new JSONTokener(text.toString()).nextValue();
        } catch (JSONException e) {
            throw new ServiceException("500", "The response is not valid JSON: " + e.getMessage());
        }
        // A captured object or array is stored as its JSON text; a path that leads nowhere sets
        // nothing.
        for (Object path : repeatPaths.keySet()) {
            Object value = find(root, (String) path);
            if (value != null)
                context.setSetting((String) repeatPaths.get(path), text(value));
        }
        Object repeat = find(root, repeatPath);
        // A lone value is treated as a one-element array, and elements that are not objects give
        // no row.
        JSONArray elements = repeat instanceof JSONArray ? (JSONArray) repeat : new JSONArray().put(repeat);
        for (Object element : elements) {
            if (!(element instanceof JSONObject))
                continue;
            List<Object[]> subs = new ArrayList<Object[]>();
            LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
            addColumns((JSONObject) element, repeatPath, "", row, subs);
            for (LinkedHashMap<String, String> r : expand(row, subs)) {
                // The position counts every row the context already holds, including rows from
                // earlier calls and from sub-repeat expansion: with three rows present, the next
                // row gets "4".
                if (pushRepeatOrder)
                    r.put("repeatelementorder", String.valueOf(context.getRows().size() + 1));
                context.getRows().add(r);
            }
        }
    }

    /** The value at an absolute path such as "/json/links/next", or null. */
    private static Object find(Object root, String path) {
        // "/json/links/next" splits into "", "json", "links" and "next"; the walk starts at index
        // 2 because "json" names the root itself, so "/json" returns the root.
        String[] parts = path.split("/");
        Object node = root;
        for (int i = 2; i < parts.length && node != null; i++)
            node = node instanceof JSONObject ? ((JSONObject) node).opt(parts[i]) : null;
        return node;
    }

    private static String text(Object value) {
        // JSON null becomes a Java null, and objects and arrays become their JSON text.
        return value == JSONObject.NULL ? null : value.toString();
    }

    private void addColumns(JSONObject object, String path, String column, LinkedHashMap<String, String> row,
                            List<Object[]> subs) {
        for (String key : object.keySet()) {
            Object value = object.get(key);
            String childPath = path + "/" + key;
            String childColumn = column.isEmpty() ? key : column + "/" + key;
            // Aggregates are looked up by the lower-cased path, so their keys must be lower case,
            // while sub-repeat paths must match exactly.
            String aggregate = (String) aggregates.get(childPath.toLowerCase());
            // The order of the tests decides each value: an aggregate wins, then a listed array,
            // then a nested object when flattening, and otherwise the value's text.
            if (aggregate != null)
                row.put(aggregate, text(value));
            else if (value instanceof JSONArray && subRepeatElements.contains(childPath))
                subs.add(new Object[] {childPath, childColumn, value});
            else if (value instanceof JSONObject && flatten)
                addColumns((JSONObject) value, childPath, childColumn, row, subs);
            else
                row.put(childColumn, text(value));
        }
    }

    /** One row per element of each sub-repeat array, each with the columns gathered so far. */
    private List<LinkedHashMap<String, String>> expand(LinkedHashMap<String, String> row, List<Object[]> subs) {
        List<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
        rows.add(row);
        for (Object[] sub : subs) {
            JSONArray array = (JSONArray) sub[2];
            // An empty array is skipped, so the parent row survives without its columns instead of
            // vanishing.
            if (array.isEmpty())
                continue;
            List<LinkedHashMap<String, String>> next = new ArrayList<LinkedHashMap<String, String>>();
            // Each pass multiplies the rows: row {id=1} over pages [{n:1},{n:2}] gives {id=1,
            // pages/n=1} and {id=1, pages/n=2}, and a second array of three elements would make
            // six rows.
            for (LinkedHashMap<String, String> r : rows) {
                for (Object item : array) {
                    // Each element gets its own copy of the row, so the columns of one element do
                    // not leak into its siblings.
                    LinkedHashMap<String, String> copy = new LinkedHashMap<String, String>(r);
                    List<Object[]> inner = new ArrayList<Object[]>();
                    if (item instanceof JSONObject)
                        addColumns((JSONObject) item, (String) sub[0], (String) sub[1], copy, inner);
                    else
                        copy.put((String) sub[1], text(item));
                    // Arrays nested inside the element are expanded recursively before being
                    // joined to the rest of the rows.
                    next.addAll(expand(copy, inner));
                }
            }
            rows = next;
        }
        return rows;
    }
}
