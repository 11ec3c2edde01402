package com.calnelor.store.backend

import java.time.LocalDate

/** The stand-in backend's state, loaded from store-data.json (snake_case keys) and changed by the calls. */
class StoreData(
    var account: Account = Account(),
    var merchant: Merchant = Merchant(),
    var timings: MutableList<Timing> = mutableListOf(),
    var categories: MutableList<Category> = mutableListOf(),
    var foodTypes: MutableList<KeyValue> = mutableListOf(),
    var statuses: MutableList<KeyValue> = mutableListOf(),
    var weightUnits: MutableList<KeyValue> = mutableListOf(),
    var products: MutableList<Product> = mutableListOf(),
    var optionTypes: MutableList<OptionType> = mutableListOf(),
    var options: MutableList<Option> = mutableListOf(),
    var styles: MutableList<Style> = mutableListOf(),
    var drivers: MutableList<Driver> = mutableListOf(),
    var orders: MutableList<Order> = mutableListOf(),
    var chats: MutableList<Chat> = mutableListOf(),
    var wallet: MutableList<WalletEntry> = mutableListOf(),
    var cashouts: MutableList<CashOut> = mutableListOf()
) {
    fun order(id: Int?) = orders.firstOrNull { it.id == id }
    fun product(id: Int?) = products.firstOrNull { it.id == id }
    fun variant(id: Int?) = products.flatMap { it.variants }.firstOrNull { it.id == id }
    fun chat(userId: Int?) = chats.firstOrNull { it.userId == userId }
    fun driver(id: Int?) = drivers.firstOrNull { it.id == id }
    fun nextId(ids: List<Int>) = (ids.maxOrNull() ?: 0) + 1
}

class Account(
    var id: Int = 0, var name: String = "", var email: String = "", var password: String = "", var phone: String = "",
    var address: String = "", var joinedDate: String = "", var profileImage: String = "", var segment: String = "",
    var currency: String = "", var taxPercent: Double = 0.0, var commissionPercent: Double = 0.0,
    var publicKey: String = "", var secretKey: String = ""
)

class Merchant(var id: Int = 0, var name: String = "", var email: String = "", var phone: String = "")
class Timing(var day: String = "", var openTime: String = "", var closeTime: String = "")
class KeyValue(var key: Int = 0, var value: String = "")
class Category(var id: Int = 0, var name: String = "", var subcategories: MutableList<SubCategory> = mutableListOf())
class SubCategory(var id: Int = 0, var name: String = "")

class Product(
    var id: Int = 0, var skuId: String = "", var name: String = "", var description: String = "",
    var ingredients: String = "", var preparationTime: String = "", var sequence: Int = 0,
    /** 1 = active / in stock, 2 = switched off. */
    var status: Int = 1, var foodType: Int = 0, var categoryId: Int = 0, var subCategoryId: Int = 0,
    /** 1 = stock is managed, 2 = not. */
    var manageInventory: Int = 2, var coverImage: String = "", var images: MutableList<String> = mutableListOf(),
    var optionIds: MutableList<Int> = mutableListOf(), var variants: MutableList<Variant> = mutableListOf()
) {
    val outOfStock get() = status != 1 || variants.any { it.status != 1 || (manageInventory == 1 && it.stock <= 0) }
}

class Variant(
    var id: Int = 0, var skuId: String = "", var title: String = "", var price: String = "", var discount: String? = null,
    var weightUnitId: Int = 0, var weight: String = "", var status: Int = 1, var isTitleShow: Int = 1, var stock: Int = 0,
    var costPrice: String = "", var sellingPrice: String = ""
)

class OptionType(var id: Int = 0, var type: String = "")
class Option(var id: Int = 0, var name: String = "", var typeId: Int = 0, var status: Int = 1)
class Style(var id: Int = 0, var name: String = "", var checked: Boolean = false)
class Driver(var id: Int = 0, var name: String = "", var phone: String = "", var distance: String = "", var profileImage: String = "")

class Order(
    var id: Int = 0, var number: Int = 0,
    /** 1 new, 2 accepted, 3 processing, 4 ready, 5 driver assigned, 6 on the way, 7 delivered, 8 cancelled, 9 rejected. */
    var status: Int = 1,
    /** Order day relative to today: 0 today, 3 three days ago, -1 tomorrow (an upcoming order). */
    var daysAgo: Int = 0, var time: String = "", var customer: Customer = Customer(), var driverId: Int = 0,
    var items: MutableList<Item> = mutableListOf(), var deliveryFee: Double = 0.0, var paid: Boolean = false,
    var paymentMode: String = "", var notes: String = "", var pickupCode: String = "",
    /** Delivery slot "HH:mm-HH:mm" of a scheduled order, "" for an order delivered now. */
    var deliverOn: String = ""
) {
    val date: LocalDate get() = LocalDate.now().minusDays(daysAgo.toLong())
    val subtotal get() = items.sumOf { it.qty * it.price }
}

class Customer(var name: String = "", var phone: String = "", var address: String = "")
class Item(var name: String = "", var variant: String = "", var qty: Int = 1, var price: Double = 0.0, var options: MutableList<String> = mutableListOf())
class Chat(var userId: Int = 0, var userName: String = "", var userImage: String = "", var messages: MutableList<Message> = mutableListOf())
class Message(var sender: String = "", var message: String = "", var timestamp: Long = 0)
class WalletEntry(var id: Int = 0, var date: String = "", var narration: String = "", var amount: String = "", var type: String = "", var paymentMode: String = "")
class CashOut(var id: Int = 0, var amount: String = "", var status: String = "", var date: String = "")
