package app.lifecycle;

/**
 * Abstract base that only declares the interfaces SessionComponent implements; it adds no members.
 */
public abstract class SessionComponentBase implements Lb.a_2, Qb.a_2.a_3, Qb.c_2.c_3, Tb.a_2 {
}
