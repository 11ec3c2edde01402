package com.calnelor.store.data.repository

import com.calnelor.store.data.model.User
import com.calnelor.store.data.remote.NetworkService

import io.reactivex.Single

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File

import javax.inject.Inject

class PhotoRepository @Inject constructor(private val networkService: NetworkService) {

    /**
     * Uploads the image file as the multipart part "image" and gives the uploaded image's URL.
     */
    fun uploadPhoto(file: File, user: User): Single<String> =
        MultipartBody.Part.createFormData(
            "image", file.name, RequestBody.create(MediaType.parse("image/*"), file)
        ).run {
            networkService.doImageUpload(this, user.id, user.accessToken).map { it.data.imageUrl }
        }
}
