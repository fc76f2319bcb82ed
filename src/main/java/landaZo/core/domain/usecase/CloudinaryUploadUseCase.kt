package landaZo.core.domain.usecase

import base.UseCase as o
import landaZo.core.data.remote.model.requests.CloudinaryLoginRequest
import landaZo.core.domain.repository.CommentRepository

/** Signs a media upload of a post's comment: gives the signature of the request's parameters. */
internal class CloudinaryUploadUseCase(
    private val commentRepository: CommentRepository
) : o() {
    suspend fun execute(params: UploadParams): String = commentRepository.cloudinarySign(params.postId, params.request)

    class UploadParams(val postId: String, val request: CloudinaryLoginRequest)
}
