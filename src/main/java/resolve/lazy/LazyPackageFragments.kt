/*
 * Supplies package fragments by name. The package finder is queried, and one `LazyPackage` per
 * name is cached in a storage-manager cache. All fragments share a root context with an empty type
 * parameter resolver and a default-qualifier lazy already set to null.
 */
package resolve.lazy

import androidx.transition.b0_2
import app.descriptors.PackageFragmentDescriptor
import app.descriptors.PackageFragmentProvider
import app.lazy.InitializedLazy
import app.name.FqName
import app.name.Name
import app.packages.LazyPackage

class LazyPackageFragments(components: ResolveComponents) : PackageFragmentProvider {
    val context = ResolveContext(components, TypeParameterResolver.EMPTY, InitializedLazy(null))

    val fragmentCache =
            context.components.storageManager.createCache<FqName, LazyPackage?>()

    /**
     * This asks the finder directly on every call and does not consult the fragment cache.
     */
    override fun isPackageMissing(fqName: FqName) = context.components.packageFinder.findPackage(fqName) == null

    override fun getPackageFragments(fqName: FqName): List<LazyPackage> =
            b0_2.b1(getOrCreateFragment(fqName))

    fun getOrCreateFragment(fqName: FqName): LazyPackage? {
        // The finder is checked before the cache, so a missing package returns null and nothing is
        // stored for it.
        val javaPackage = context.components.packageFinder.findPackage(fqName) ?: return null
        return fragmentCache.getOrPut(fqName) {
            LazyPackage(context, javaPackage)
        }
    }

    /**
     * A missing package yields an empty list.
     */
    override fun getSubPackagesOf(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<FqName> =
            getOrCreateFragment(fqName)?.subPackages() ?: emptyList()

    override fun collectPackageFragments(fqName: FqName, packageFragments: ArrayList<PackageFragmentDescriptor>) {
        b0_2.h(packageFragments, getOrCreateFragment(fqName))
    }

    override fun toString(): String {
        return "LazyJavaPackageFragmentProvider of module ${context.components.module}"
    }
}
