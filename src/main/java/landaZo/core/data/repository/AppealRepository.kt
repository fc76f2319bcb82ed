package landaZo.core.data.repository

import landaZo.core.data.api.service.AppealService

/** The appeals of rejected comments, sent to the server as they are made. */
internal class AppealRepository(val remoteDataSource: AppealRemoteDataSource)

/** The appeal service, as the repository reaches it. */
internal class AppealRemoteDataSource(val api: AppealService)
