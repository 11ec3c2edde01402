package com.calnelor.store.data.model.login

/**
 * The stored store-time list holds the same entries as Other_data.arr_time.
 */
typealias Section_list = Arr_time
