/*
 * One web search hit as Gson reads it: the link, title, description, source and whether it is
 * sponsored.
 */
package com.yahoo.doubleplay.creation.data.model.search;

import com.yahoo.doubleplay.annotations.ApiSerializable;

@ApiSerializable
public class PostCreationSearchItemEntity {
    public String url;
    public String title;
    public String description;
    public boolean sponsored;
    public String source;
}
