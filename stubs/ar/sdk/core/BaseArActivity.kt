// Stand-in for the AR engine's base of its experience screen (the AR engine, which renders the
// camera experience, can't be had here): it shows the screen's empty container, which the
// experience would fill.
package ar.sdk.core

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.mobile.client.android.yahoo.R

abstract class BaseArActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ar_activity_experience)
    }
}
