// Stand-in for the consent platform SDK (not served): its own consent-notice and preference views,
// under their shrunk names, and the click handlers that the app's shared click dispatch class
// (com.google.android.material.snackbar.i, kinds 4 and up) hands a click to. The SDK's UI is not
// rebuilt here: nothing in this app creates those views, and each handler takes the click and does
// nothing with it.
@file:Suppress("UNUSED_PARAMETER", "ClassName")

package io.didomi.sdk

import android.view.View
import androidx.appcompat.widget.AppCompatButton

class va
class wa
class k6

class ae { class a }
class bh { class a; class d; class e }
class ef { class a }
class fj { class a; class e }
class ge { class f }
class kj {
    class a
    companion object {
        @JvmStatic fun b(target: lj, item: fj.a, owner: kj, view: View) {}
    }
}
class lh { class a }
class oe { class b; class c }
class qg { class a }
class vd { class f }

class ab {
    companion object {
        @JvmStatic fun c(notice: va, target: ab, view: View) {}
    }
}

class cb {
    companion object {
        @JvmStatic fun c(target: cb, item: wa, view: View) {}
    }
}

class cj {
    companion object {
        @JvmStatic fun A(target: cj, button: AppCompatButton, view: View) {}
    }
}

class ej {
    companion object {
        @JvmStatic fun d(target: ej, item: kj.a, view: View) {}
    }
}

class ie {
    companion object {
        @JvmStatic fun c(holder: ge.f, item: ae.a, view: View) {}
    }
}

class lf {
    companion object {
        @JvmStatic fun b(holder: ef.a, item: vd.f, view: View) {}
    }
}

class lg {
    companion object {
        @JvmStatic fun b(callback: Function1<lh, Unit>, item: lh.a, view: View) {}
    }
}

class mg {
    companion object {
        @JvmStatic fun B(target: mg, model: k6, view: View) {}
    }
}

class oh {
    companion object {
        @JvmStatic fun A(target: oh, model: k6, view: View) {}
    }
}

class qe {
    companion object {
        @JvmStatic fun m(target: qe, item: oe.b, view: View) {}
    }
}

class qj {
    companion object {
        @JvmStatic fun d(holder: kj.a, item: fj.e, view: View) {}
        @JvmStatic fun f(target: qj, holder: kj.a, item: fj.e, view: View) {}
    }
}

class rg {
    companion object {
        @JvmStatic fun b(holder: bh.a, item: qg.a, view: View) {}
    }
}

class ug {
    companion object {
        @JvmStatic fun b(item: qg.a, holder: bh.d, view: View) {}
    }
}

class vg {
    companion object {
        @JvmStatic fun b(item: qg.a, holder: bh.e, view: View) {}
    }
}

class xd {
    companion object {
        @JvmStatic fun b(callback: Function1<oe.c, Unit>, item: oe.c, view: View) {}
    }
}

// The handlers that the ads SDK's click listener (sponsoredmoments.ui.view.AdClickListener, kinds
// 1 and up) hands a click to.
class lj
class qa { class a }
class ta
class za

class ha {
    companion object {
        @JvmStatic fun a(target: za, model: ta, owner: ha, view: View) {}
    }
}

class ia {
    companion object {
        @JvmStatic fun c(button: AppCompatButton, owner: ia, item: qa.a, view: View) {}
    }
}

class la {
    companion object {
        @JvmStatic fun A(target: la, category: io.didomi.sdk.purpose.common.model.PurposeCategory, button: android.widget.Button, view: View) {}
    }
}
