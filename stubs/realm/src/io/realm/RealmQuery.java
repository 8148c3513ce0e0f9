// Stand-in for Realm's io.realm.RealmQuery: conditions on the fields of the stored objects (and on linked
// objects through "link.field" paths, true when any linked value matches), groups with and/or/not, sorting,
// distinct and limits. AND binds tighter than OR, as in Realm.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Pattern;

public class RealmQuery<E> {

    /** A group of conditions: OR of AND-chains. */
    private static final class Group {
        final List<List<Predicate<Object>>> chains = new ArrayList<>();
        boolean negateNext;
        boolean orNext;

        boolean test(Object object) {
            if (chains.isEmpty()) {
                return true;
            }
            for (List<Predicate<Object>> chain : chains) {
                boolean all = true;
                for (Predicate<Object> condition : chain) {
                    if (!condition.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    final Realm realm;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Object[]> ordering = new ArrayList<>();
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this(realm, () -> realm.rows(clazz));
    }

    RealmQuery(Realm realm, Collection<E> collection) {
        this(realm, () -> new ArrayList<>(collection));
    }

    RealmQuery(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
        groups.push(new Group());
    }

    /**
     * This stub always answers true, unlike Realm, which answers false once the query's Realm is
     * closed.
     */
    public boolean isValid() {
        return true;
    }

    public Realm getRealm() {
        return realm;
    }

    // ---- grouping ----

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        Group group = groups.pop();
        return add(group::test);
    }

    public RealmQuery<E> or() {
        groups.peek().orNext = true;
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().negateNext = true;
        return this;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        Group group = groups.peek();
        if (group.negateNext) {
            condition = condition.negate();
            group.negateNext = false;
        }
        if (group.orNext || group.chains.isEmpty()) {
            group.chains.add(new ArrayList<>());
            group.orNext = false;
        }
        group.chains.get(group.chains.size() - 1).add(condition);
        return this;
    }

    /** A condition on every value that the path reaches: true when any of them passes. */
    private RealmQuery<E> any(String path, Predicate<Object> test) {
        return add(object -> {
            for (Object value : values(object, path, true)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A condition on the field value itself (a list stays a list). */
    private RealmQuery<E> whole(String path, Predicate<Object> test) {
        return add(object -> {
            for (Object value : values(object, path, false)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Objects whose link field (a link or a list of links) holds the target. */
    void linkingTo(String link, Object target) {
        whole(link, value -> value == target
                || value instanceof Collection && ((Collection<?>) value).stream().anyMatch(item -> item == target));
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String field, Object value) {
        return any(field, v -> same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return any(field, v -> same(v, value, casing));
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        return any(field, v -> !same(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String field, String value, Case casing) {
        return any(field, v -> !same(v, value, casing));
    }

    public RealmQuery<E> in(String field, Object[] values) {
        return in(field, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String field, Object[] values, Case casing) {
        if (values == null || values.length == 0) {
            return add(object -> false);
        }
        return any(field, v -> {
            for (Object candidate : values) {
                if (same(v, candidate, casing)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> greaterThan(String field, Object value) {
        return any(field, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Object value) {
        return any(field, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String field, Object value) {
        return any(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Object value) {
        return any(field, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> between(String field, Object from, Object to) {
        return any(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> isNull(String field) {
        return whole(field, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String field) {
        return whole(field, Objects::nonNull);
    }

    public RealmQuery<E> isEmpty(String field) {
        return whole(field, RealmQuery::empty);
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return whole(field, v -> !empty(v));
    }

    public RealmQuery<E> contains(String field, String value) {
        return contains(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return any(field, v -> v instanceof String && fold(v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> beginsWith(String field, String value) {
        return beginsWith(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String field, String value, Case casing) {
        return any(field, v -> v instanceof String && fold(v, casing).startsWith(fold(value, casing)));
    }

    public RealmQuery<E> endsWith(String field, String value) {
        return endsWith(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String field, String value, Case casing) {
        return any(field, v -> v instanceof String && fold(v, casing).endsWith(fold(value, casing)));
    }

    /** Wildcards: ? one character, * any run of characters. */
    public RealmQuery<E> like(String field, String value, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern pattern = Pattern.compile(regex.toString(),
                casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        return any(field, v -> v instanceof String && pattern.matcher((String) v).matches());
    }

    public RealmQuery<E> like(String field, String value) {
        return like(field, value, Case.SENSITIVE);
    }

    /** The predicates that the code passes here are "field == value" terms joined by AND/OR. */
    public RealmQuery<E> rawPredicate(String predicate) {
        // Only equality terms joined by AND or OR, with optional outer parentheses, are parsed.
        // Realm parses its whole query language, including comparison operators and argument
        // placeholders.
        beginGroup();
        for (String or : predicate.split("(?i)\\s+OR\\s+|\\s*\\|\\|\\s*")) {
            beginGroup();
            for (String term : or.split("(?i)\\s+AND\\s+|\\s*&&\\s*")) {
                String[] parts = term.trim().replaceAll("^\\(|\\)$", "").split("\\s*(==|=)\\s*", 2);
                String value = parts[1].trim();
                Object parsed = value.matches("-?\\d+") ? (Object) Long.valueOf(value)
                        : value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") ? Boolean.valueOf(value)
                        : value.replaceAll("^['\"]|['\"]$", "");
                equalTo(parts[0].trim(), parsed);
            }
            endGroup();
            or();
        }
        groups.peek().orNext = false;
        return endGroup();
    }

    // ---- ordering ----

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        ordering.add(new Object[]{"sort", new String[]{field}, new Sort[]{order}});
        return this;
    }

    public RealmQuery<E> sort(String field1, Sort order1, String field2, Sort order2) {
        return sort(new String[]{field1, field2}, new Sort[]{order1, order2});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        ordering.add(new Object[]{"sort", fields, orders});
        return this;
    }

    public RealmQuery<E> distinct(String field, String... remaining) {
        String[] fields = new String[remaining.length + 1];
        fields[0] = field;
        System.arraycopy(remaining, 0, fields, 1, remaining.length);
        ordering.add(new Object[]{"distinct", fields});
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        this.limit = limit;
        return this;
    }

    // ---- results ----

    /** The matching objects as they are now. */
    List<E> evaluate() {
        if (groups.size() != 1) {
            throw new IllegalStateException("Missing endGroup()");
        }
        Group root = groups.peek();
        List<E> rows = new ArrayList<>();
        for (E row : source.get()) {
            if (root.test(row)) {
                rows.add(row);
            }
        }
        for (Object[] step : ordering) {
            if (step[0].equals("sort")) {
                rows.sort(comparator((String[]) step[1], (Sort[]) step[2]));
            } else {
                Set<List<Object>> seen = new HashSet<>();
                List<E> unique = new ArrayList<>();
                for (E row : rows) {
                    List<Object> key = new ArrayList<>();
                    for (String field : (String[]) step[1]) {
                        key.add(single(row, field));
                    }
                    if (seen.add(key)) {
                        unique.add(row);
                    }
                }
                rows = unique;
            }
        }
        if (limit > 0 && rows.size() > limit) {
            rows = new ArrayList<>(rows.subList(0, (int) limit));
        }
        return rows;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, this);
        results.load();
        return results;
    }

    /** The results load on this thread's looper, then their listeners hear of it. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(realm, this);
        Looper looper = Looper.myLooper();
        // On a thread without a looper, this stub loads the results at once. Realm throws
        // IllegalStateException there, because async queries need a looper thread.
        if (looper == null) {
            results.load();
        } else {
            new Handler(looper).post(results::loadAndNotify);
        }
        return results;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public E findFirstAsync() {
        // This stub runs the query at once and may return null. Realm returns a placeholder object
        // at once that loads later and is never null.
        return findFirst();
    }

    public long count() {
        return evaluate().size();
    }

    public Number max(String field) {
        return aggregate(field, true);
    }

    public Number min(String field) {
        return aggregate(field, false);
    }

    public Number sum(String field) {
        double sum = 0;
        boolean decimal = false;
        for (E row : evaluate()) {
            Object value = single(row, field);
            if (value instanceof Number) {
                sum += ((Number) value).doubleValue();
                decimal |= value instanceof Double || value instanceof Float;
            }
        }
        return decimal ? (Number) sum : (Number) (long) sum;
    }

    public double average(String field) {
        List<E> rows = evaluate();
        double sum = 0;
        int count = 0;
        for (E row : rows) {
            Object value = single(row, field);
            if (value instanceof Number) {
                sum += ((Number) value).doubleValue();
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    public Date maximumDate(String field) {
        return (Date) extreme(field, true);
    }

    public Date minimumDate(String field) {
        return (Date) extreme(field, false);
    }

    private Number aggregate(String field, boolean max) {
        Object value = extreme(field, max);
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        return value == null ? null : ((Number) value).longValue();
    }

    private Object extreme(String field, boolean max) {
        Object best = null;
        for (E row : evaluate()) {
            Object value = single(row, field);
            if (value != null && (best == null || (compare(value, best) > 0) == max && compare(value, best) != 0)) {
                best = value;
            }
        }
        return best;
    }

    // ---- values ----

    /** The values that a dotted path reaches from an object; lists along the way are expanded. */
    static List<Object> values(Object object, String path, boolean expandLast) {
        List<Object> current = new ArrayList<>();
        current.add(object);
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object item : current) {
                if (item == null) {
                    continue;
                }
                Field field = Realm.field(item.getClass(), names[i]);
                Object value = Realm.read(field, item);
                if (value instanceof Collection && (i < names.length - 1 || expandLast)) {
                    next.addAll((Collection<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    static Object single(Object object, String field) {
        List<Object> values = values(object, field, false);
        return values.isEmpty() ? null : values.get(0);
    }

    private static Comparator<Object> comparator(String[] fields, Sort[] orders) {
        return (a, b) -> {
            for (int i = 0; i < fields.length; i++) {
                Object x = single(a, fields[i]);
                Object y = single(b, fields[i]);
                int result = x == null ? (y == null ? 0 : -1) : y == null ? 1 : compare(x, y);
                if (result != 0) {
                    return orders[Math.min(i, orders.length - 1)] == Sort.DESCENDING ? -result : result;
                }
            }
            return 0;
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        b = b instanceof RealmAny ? ((RealmAny) b).value() : b;
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            int folded = ((String) a).compareToIgnoreCase((String) b);
            return folded != 0 ? folded : ((String) a).compareTo((String) b);
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        throw new IllegalArgumentException("Cannot compare " + a + " with " + b);
    }

    private static boolean same(Object a, Object b, Case casing) {
        b = b instanceof RealmAny ? ((RealmAny) b).value() : b;
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof String && b instanceof String && casing == Case.INSENSITIVE) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        return a.equals(b);
    }

    private static boolean empty(Object value) {
        return value instanceof String && ((String) value).isEmpty()
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof byte[] && ((byte[]) value).length == 0;
    }

    private static String fold(Object value, Case casing) {
        return casing == Case.INSENSITIVE ? ((String) value).toLowerCase(Locale.ROOT) : (String) value;
    }
}
