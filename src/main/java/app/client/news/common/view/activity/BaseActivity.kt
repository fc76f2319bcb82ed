package app.client.news.common.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.yahoo.doubleplay.inject.DependencyInjector

/** The base of the news post screens: it hands the application to the SDK's injector first. */
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        DependencyInjector.init(this)
        super.onCreate(savedInstanceState)
    }
}
