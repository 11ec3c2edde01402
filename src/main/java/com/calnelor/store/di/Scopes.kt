/*
 * Dagger scope annotations; a binding marked with one lives once per component that carries the
 * same annotation.
 */
package com.calnelor.store.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class ActivityScope

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class FragmentScope

@Scope
@Retention(AnnotationRetention.SOURCE)
annotation class ViewModelScope
