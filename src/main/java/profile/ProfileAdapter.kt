/*
 * Holds a list of comments that only grows: each page passed to add is appended, and only the new
 * range is announced to the RecyclerView. Rows are built in code as a vertical LinearLayout
 * holding two TextViews, and binding fills them with the comment and its article's description.
 */
package profile

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import landaZo.core.domain.model.Post

/** The user's comments, page after page: each row the comment and the article it was written on. */
internal class ProfileAdapter(private val viewModel: ProfileViewModel) : RecyclerView.Adapter<ProfileAdapter.PostHolder>() {
    private val posts = ArrayList<Post>()

    fun add(page: List<Post>) {
        // The old size must be read before addAll. With 20 posts held and a page of 10, start is
        // 20 and rows 20 to 29 are announced; an empty page announces nothing.
        val start = posts.size
        posts.addAll(page)
        notifyItemRangeInserted(start, page.size)
    }

    override fun getItemCount(): Int = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostHolder {
        val row = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return PostHolder(row, TextView(parent.context).also(row::addView), TextView(parent.context).also(row::addView))
    }

    override fun onBindViewHolder(holder: PostHolder, position: Int) {
        val post = posts[position]
        holder.comment.text = post.comment
        holder.article.text = post.articleDescription
    }

    class PostHolder(row: LinearLayout, val comment: TextView, val article: TextView) : RecyclerView.ViewHolder(row)
}
