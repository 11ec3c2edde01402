package com.calnelor.store.data.model

import com.calnelor.store.data.model.login.Data

/**
 * The signed-in user as the post calls send it: the id goes in x-user-id and the token in
 * Authorization.
 */
data class User(
    val id: String,
    val name: String,
    val profilePicUrl: String?,
    val accessToken: String
) {
    constructor(data: Data) : this(
        data.other_data.id.toString(),
        data.other_data.name,
        data.other_data.profile_image,
        data.access_token
    )
}
