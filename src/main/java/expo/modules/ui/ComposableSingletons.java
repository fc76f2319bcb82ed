/*
 * Holds thirty-three shared holders of type d, each built once when the class initializes from a
 * content constant and an integer key, so callers reuse the same instances.
 */
package expo.modules.ui;

import androidx.compose.runtime.internal.d;

public abstract class ComposableSingletons {
  /**
   * All fields are public static final and are assigned only in the static block below. The
   * numeric suffix matches the content constant passed in, so composable6 wraps content6.
   */
  public static final d composable1;
  public static final d composable10;
  public static final d composable11;
  public static final d composable12;
  public static final d composable13;
  public static final d composable14;
  public static final d composable15;
  public static final d composable16;
  public static final d composable17;
  public static final d composable18;
  public static final d composable19;
  public static final d composable2;
  public static final d composable20;
  public static final d composable21;
  public static final d composable22;
  public static final d composable23;
  public static final d composable24;
  public static final d composable25;
  public static final d composable26;
  public static final d composable27;
  public static final d composable28;
  public static final d composable29;
  public static final d composable3;
  public static final d composable30;
  public static final d composable31;
  public static final d composable32;
  public static final d composable33;
  public static final d composable4;
  public static final d composable5;
  public static final d composable6;
  public static final d composable7;
  public static final d composable8;
  public static final d composable9;

  static {
    // Reading a content constant forces its class to initialize before the holder is built. The
    // keys are all distinct integers, and every holder passes false as its third argument.
    ComposableContentA content = ComposableContentA.content1;
    composable1 = new d(-1241911290, content, false);
    ComposableContentA content2 = ComposableContentA.content2;
    composable2 = new d(-1435981972, content2, false);
    ComposableContentA content3 = ComposableContentA.content3;
    composable3 = new d(-1929138130, content3, false);
    ComposableContentA content4 = ComposableContentA.content4;
    composable4 = new d(1490562231, content4, false);
    ComposableContentA content5 = ComposableContentA.content5;
    composable5 = new d(-2017590506, content5, false);
    // Entries 6, 20 and 32 take their content from ContentRenderer. Every other entry uses
    // ComposableContentA, so changing a renderer type means editing both the local variable and
    // its source class.
    ContentRenderer content6 = ContentRenderer.content6;
    composable6 = new d(998079677, content6, false);
    ComposableContentA content7 = ComposableContentA.content7;
    composable7 = new d(-1170085145, content7, false);
    ComposableContentA content8 = ComposableContentA.content8;
    composable8 = new d(-1995011557, content8, false);
    ComposableContentA content9 = ComposableContentA.content9;
    composable9 = new d(-960147279, content9, false);
    ComposableContentA content10 = ComposableContentA.content10;
    composable10 = new d(1646521412, content10, false);
    ComposableContentA content11 = ComposableContentA.content11;
    composable11 = new d(1095575517, content11, false);
    ComposableContentA content12 = ComposableContentA.content12;
    composable12 = new d(-1534825169, content12, false);
    ComposableContentA content13 = ComposableContentA.content13;
    composable13 = new d(-735183928, content13, false);
    ComposableContentA content14 = ComposableContentA.content14;
    composable14 = new d(-1165179639, content14, false);
    ComposableContentA content15 = ComposableContentA.content15;
    composable15 = new d(-1849409944, content15, false);
    ComposableContentA content16 = ComposableContentA.content16;
    composable16 = new d(1761327047, content16, false);
    ComposableContentA content17 = ComposableContentA.content17;
    composable17 = new d(1077096742, content17, false);
    ComposableContentA content18 = ComposableContentA.content18;
    composable18 = new d(-1804102430, content18, false);
    ComposableContentA content19 = ComposableContentA.content19;
    composable19 = new d(563811920, content19, false);
    // Like content6, this entry reads from ContentRenderer rather than ComposableContentA.
    ContentRenderer content20 = ContentRenderer.content20;
    composable20 = new d(903165218, content20, false);
    ComposableContentA content21 = ComposableContentA.content21;
    composable21 = new d(1904832126, content21, false);
    ComposableContentA content22 = ComposableContentA.content22;
    composable22 = new d(281543974, content22, false);
    ComposableContentA content23 = ComposableContentA.content23;
    composable23 = new d(-942321949, content23, false);
    ComposableContentA content24 = ComposableContentA.content24;
    composable24 = new d(-246732488, content24, false);
    ComposableContentA content25 = ComposableContentA.content25;
    composable25 = new d(-177762593, content25, false);
    ComposableContentA content26 = ComposableContentA.content26;
    composable26 = new d(-842361441, content26, false);
    ComposableContentA content27 = ComposableContentA.content27;
    composable27 = new d(611968097, content27, false);
    ComposableContentA content28 = ComposableContentA.content28;
    composable28 = new d(456477465, content28, false);
    ComposableContentA content29 = ComposableContentA.content29;
    composable29 = new d(1135598819, content29, false);
    ComposableContentA content30 = ComposableContentA.content30;
    composable30 = new d(746128202, content30, false);
    ComposableContentA content31 = ComposableContentA.content31;
    composable31 = new d(1911113438, content31, false);
    // This is the last ContentRenderer entry. The final ComposableContentA entry follows.
    ContentRenderer content32 = ContentRenderer.content32;
    composable32 = new d(967322728, content32, false);
    // The fields are final, so Java requires each one to be assigned exactly once here. A new
    // holder needs both a field declaration and a line in this block, or compilation fails.
    ComposableContentA content33 = ComposableContentA.content33;
    composable33 = new d(1078930691, content33, false);
  }
}
