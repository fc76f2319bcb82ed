package landaZo.core.data.source.authorization

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import landaZo.common.login.LoginStatus

interface AuthorizationLocalDataSource {
    fun saveLoginStatus(loginStatus: LoginStatus)
    fun getLoginStatus(): LiveData<LoginStatus>
}

/**
 * Holds the login status for the process; a status saved on any thread reads back at once, and
 * observers see it on the main thread.
 */
class AuthorizationLocalDataSourceImpl : AuthorizationLocalDataSource {
    private val loginStatus = object : MutableLiveData<LoginStatus>(LoginStatus.LOGOUT) {
        @Volatile
        var latest = LoginStatus.LOGOUT

        override fun getValue(): LoginStatus = latest
    }

    override fun saveLoginStatus(loginStatus: LoginStatus) {
        this.loginStatus.latest = loginStatus
        this.loginStatus.postValue(loginStatus)
    }

    override fun getLoginStatus(): LiveData<LoginStatus> = loginStatus
}
