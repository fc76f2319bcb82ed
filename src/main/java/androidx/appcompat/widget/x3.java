package androidx.appcompat.widget;

/**
 * A value holder under its shrunk name. The remote config fills it with the device and app facts
 * that its meta tags resolve against: app version (a_6), device type (b), OS API level (c), package
 * name (d), locale (e), environment (f_2) and the SDK info manager (g_2).
 */
public final class x3 {
    public Object a_6;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f_2;
    public Object g_2;
}
