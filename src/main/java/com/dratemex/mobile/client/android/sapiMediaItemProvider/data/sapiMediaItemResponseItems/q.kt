package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.sapiMediaItemResponseItems

/**
 * Written for `android.support.v4.media.session.s`, the shrunk class that names it among its
 * types: no file calls a member through it, so it has none.
 */
interface q
