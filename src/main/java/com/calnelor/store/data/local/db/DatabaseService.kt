package com.calnelor.store.data.local.db

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app keeps no local database; the repositories take this for the template's constructor shape.
 */
@Singleton
class DatabaseService @Inject constructor()
