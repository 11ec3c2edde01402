// Stands in for the store's REST backend (the api/business-segment/... service behind NetworkService), which can't be had here.
package com.calnelor.store.backend

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Locale
import java.util.Random
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.math.abs

/**
 * An HTTP server on a free loopback port that answers the app's calls from [data], the state loaded
 * from store-data.json. Tests read and change [data]; [refuseNextCall] and [invalidateTokens] make
 * the app's next authenticated call fail with 401, [failNextCall] with 503.
 */
class StoreBackend private constructor(val data: StoreData) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String = server.address.let { a ->
        val host = a.address.hostAddress.let { if (a.address is Inet6Address) "[$it]" else it }
        "http://$host:${a.port}/"
    }
    private val tokens = mutableSetOf<String>()
    private val resetCodes = mutableMapOf<String, String>()
    private val uploads = mutableMapOf<String, ByteArray>()
    private var refuseNext = false
    private var failNext = false

    private val routes: Map<String, (Call) -> Any> = mapOf(
        "on-board" to this::onBoard, "out-board" to this::outBoard,
        "reset-password" to this::resetPassword, "forgot-password" to this::forgotPassword,
        "get-orders" to this::orders, "get-order-details" to this::orderDetails,
        "accept-order" to { c: Call -> move(c, 1, 2, "Order accepted") },
        "reject-order" to { c: Call -> move(c, 1, 9, "Order rejected") },
        "process-order" to { c: Call -> move(c, 2, 3, "Order is being processed") },
        "order-ready" to { c: Call -> move(c, 3, 4, "Order is ready for pickup") },
        "pickup-order-otp-verification" to this::verifyPickup, "deliver-order" to this::deliver,
        "get-drivers" to this::drivers, "auto-assign-driver" to this::autoAssign, "manual-assign-driver" to this::manualAssign,
        "get-order-statistics" to { _: Call -> statistics() }, "get-earnings" to this::earnings,
        "get-products" to this::products, "update-product-status" to this::productStatus,
        "get-product-step1" to this::stepOne, "save-product-step1" to this::saveStepOne,
        "get-sub-categories" to this::subCategories,
        "get-product-step2" to this::stepTwo, "save-product-step2" to this::saveStepTwo,
        "get-product-step3" to this::stepThree, "save-product-step3" to this::saveStepThree,
        "get-options" to { _: Call -> options() }, "get-options-types" to { _: Call -> optionTypes() },
        "add-option" to this::addOption, "delete-option" to this::deleteOption,
        "get-product-options" to this::productOptions, "save-options" to this::saveProductOptions,
        "get-styles" to { _: Call -> styles() }, "save-styles" to this::saveStyles,
        "chat/list" to this::chats, "chat/store_and_user" to this::chatThread, "chat/send_message_to_user" to this::sendMessage,
        "get-wallet-transactions" to this::wallet, "get-cashout-transactions" to { _: Call -> cashOuts() },
        "request-cashout" to this::requestCashOut
    )
    private val open = setOf("on-board", "reset-password", "forgot-password")

    init {
        server.createContext("/") { ex -> handle(ex) }
    }

    fun stop() = server.stop(0)

    /** The next authenticated call answers 401, as when the session has expired on the server. */
    fun refuseNextCall() = synchronized(data) { refuseNext = true }

    /** The next authenticated call answers 503, as when the server is briefly down. */
    fun failNextCall() = synchronized(data) { failNext = true }

    fun invalidateTokens() = synchronized(data) { tokens.clear() }

    /** Whether [token] (with or without "Bearer ") is a live session; logging out ends it. */
    fun hasSession(token: String) = synchronized(data) { token.removePrefix("Bearer ") in tokens }

    /** The code the last reset-password call issued for [email], or null. */
    fun resetCode(email: String): String? = synchronized(data) { resetCodes[email.lowercase()] }

    /**
     * A customer places a new order for today (as the push that announces it assumes). It comes after every
     * order already placed today, whose times in the data file may lie ahead of the clock.
     */
    fun placeOrder(): Order = synchronized(data) {
        val last = data.orders.maxByOrNull { it.id }!!
        val time = (data.orders.filter { it.daysAgo == 0 }.map { it.time } + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))).max()
        Order(data.nextId(data.orders.map { it.id }), last.number + 1, 1, 0, time, last.customer,
            items = last.items.toMutableList(), deliveryFee = last.deliveryFee, paid = true, paymentMode = "ONLINE",
            pickupCode = "%04d".format(Random().nextInt(10000))).also { data.orders.add(it) }
    }

    /** A customer writes to the store (as the push that announces it assumes). */
    fun userSays(userId: Int, text: String) = synchronized(data) {
        data.chat(userId)!!.messages.add(Message("USER", text, System.currentTimeMillis() / 1000))
    }

    // ---- plumbing ----

    private class Refusal(val code: Int, message: String) : Exception(message)

    private class Call(ex: HttpExchange) {
        private val headers = ex.requestHeaders
        private val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        private val json: JsonObject = text.trim().let { if (it.startsWith("{")) JsonParser.parseString(it).asJsonObject else JsonObject() }
        private val fields: Map<String, String> = (ex.requestURI.rawQuery.orEmpty() + "&" + if (json.size() == 0) text else "")
            .split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

        fun header(name: String): String = headers.getFirst(name).orEmpty()
        fun element(name: String): JsonElement? = json.get(name)?.takeUnless { it.isJsonNull }
        fun str(name: String): String = element(name)?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: fields[name].orEmpty()
        fun int(name: String): Int? = str(name).trim().toIntOrNull()
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimStart('/')
        val (code, body) = try {
            200 to synchronized(data) { respond(Call(ex), path) }
        } catch (e: Refusal) {
            e.code to mapOf("statusCode" to "${e.code}", "message" to e.message)
        } catch (e: Exception) {
            e.printStackTrace()
            500 to mapOf("statusCode" to "500", "message" to e.toString())
        }
        val bytes = when (body) {
            is ByteArray -> body
            is String -> body.toByteArray()
            else -> gson.toJson(body).toByteArray()
        }
        ex.responseHeaders.add("Content-Type", when (body) {
            is ByteArray -> "image/png"
            is String -> "text/html; charset=utf-8"
            else -> "application/json; charset=utf-8"
        })
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun respond(c: Call, path: String): Any {
        if (path.startsWith("images/")) return uploads[path] ?: placeholderImage
        if (path.startsWith("invoice/")) return invoice(order(path.substringAfter('/').toIntOrNull()))
        val name = path.removePrefix(API)
        val route = routes[name]?.takeIf { path.startsWith(API) } ?: throw Refusal(404, "No such call: $path")
        if (name !in open && failNext) {
            failNext = false
            throw Refusal(503, "The server is busy, please try again")
        }
        if (name !in open && (refuseNext || c.header("Authorization").removePrefix("Bearer ") !in tokens)) {
            refuseNext = false
            throw Refusal(401, "Your session has expired, please log in again")
        }
        return route(c)
    }

    private fun ok(message: String, data: Any? = null) = linkedMapOf("version" to VERSION, "result" to "1", "message" to message, "data" to data)
    private fun refused(message: String) = linkedMapOf("version" to VERSION, "result" to "0", "message" to message)

    private fun <T> page(list: List<T>, page: Int?, path: String, key: String, row: (T) -> Any): Map<String, Any?> {
        val p = maxOf(page ?: 1, 1)
        return linkedMapOf(
            "current_page" to p,
            "next_page_url" to if (list.size > p * PAGE) "$baseUrl$API$path?page=${p + 1}" else null,
            key to list.drop((p - 1) * PAGE).take(PAGE).map(row)
        )
    }

    private fun url(path: String) = if (path.isEmpty() || path.startsWith("http")) path else baseUrl + path
    private fun kv(key: Int, value: String) = mapOf("key" to key, "value" to value)
    private fun money(v: Double) = String.format(Locale.US, "%.2f", v)
    private fun price(v: Double) = data.account.currency + money(v)
    private fun ids(c: Call, name: String): List<Int> {
        val raw = c.element(name) ?: return emptyList()
        val list = if (raw.isJsonPrimitive) JsonParser.parseString(raw.asString) else raw
        return list.asJsonArray.map { (if (it.isJsonObject) it.asJsonObject.get("id") else it).asString.toInt() }
    }

    // ---- session ----

    private fun otherData() = data.account.let { a ->
        mapOf(
            "id" to a.id, "name" to a.name, "email" to a.email, "phone" to a.phone, "address" to a.address,
            "arr_time" to data.timings.map { mapOf("day" to it.day, "open_time" to it.openTime, "close_time" to it.closeTime) },
            "merchant_details" to data.merchant.let { mapOf("id" to it.id, "name" to it.name, "email" to it.email, "phone" to it.phone) },
            "joined_date" to a.joinedDate, "profile_image" to url(a.profileImage), "segment" to a.segment
        )
    }

    private fun onBoard(c: Call): Any {
        val a = data.account
        if (c.header("publicKey") != a.publicKey || c.header("secretKey") != a.secretKey) throw Refusal(403, "Invalid API keys")
        if (!c.str("email").trim().equals(a.email, true) || c.str("password") != a.password)
            return refused("Sorry, your login credentials are not matching")
        val token = UUID.randomUUID().toString()
        tokens.add(token)
        return ok("Logged in successfully", mapOf("access_token" to token, "other_data" to otherData()))
    }

    private fun outBoard(c: Call): Any {
        tokens.remove(c.header("Authorization").removePrefix("Bearer "))
        return ok("Logged out successfully")
    }

    private fun resetPassword(c: Call): Any {
        val email = c.str("email").trim().lowercase()
        if (email != data.account.email.lowercase()) return refused("No store account uses this email")
        val code = "%04d".format(Random().nextInt(10000))
        resetCodes[email] = code
        return ok("A verification code has been sent to $email", mapOf("otp" to code))
    }

    private fun forgotPassword(c: Call): Any {
        val email = c.str("email").trim().lowercase()
        if (resetCodes[email] == null) return refused("Please ask for a verification code first")
        if (c.str("password").isBlank()) return refused("Please enter a new password")
        data.account.password = c.str("password")
        resetCodes.remove(email)
        return ok("Your password has been changed, please log in")
    }

    // ---- orders ----

    private fun order(id: Int?) = data.order(id) ?: throw Refusal(404, "No such order")
    private fun order(c: Call) = order(c.int("order_id"))
    private fun total(o: Order) = o.subtotal * (1 + data.account.taxPercent / 100) + o.deliveryFee
    private fun earning(o: Order) = total(o) * (1 - data.account.commissionPercent / 100)
    private fun orderTime(o: Order) = "${o.date} ${o.time}"
    private fun paidText(o: Order) = if (o.paid) "Paid (${o.paymentMode})" else "Unpaid (${o.paymentMode})"
    private fun actions(o: Order) = ACTIONS[o.status].orEmpty() +
        (if (o.status <= 7) listOf("CALL_CUSTOMER") else emptyList()) +
        (if (o.driverId != 0 && o.status in 5..6) listOf("CALL_DRIVER") else emptyList())

    private fun orderRow(o: Order) = mapOf(
        "info" to mapOf(
            "id" to o.id, "number" to o.number, "items" to "${o.items.sumOf { it.qty }} items", "time" to orderTime(o),
            "status" to o.status, "status_text" to STATUS[o.status]
        ),
        "payment_details" to mapOf("amount" to price(total(o)), "paid" to paidText(o)),
        "action_buttons" to actions(o).map { mapOf("button_action" to it) }
    )

    private fun orders(c: Call): Any {
        val type = c.str("type")
        val filter = TYPES[type] ?: throw Refusal(400, "Unknown order type $type")
        val list = data.orders.filter(filter).sortedWith(compareBy<Order> { abs(it.daysAgo) }.thenByDescending { it.time }.thenByDescending { it.id })
        // The latest-order call sends the order id where the language goes.
        val latest = c.str("locale").toIntOrNull()
        return ok("Orders", if (latest != null) page(list.filter { it.id == latest }, 1, "get-orders", "response_data", this::orderRow)
            else page(list, c.int("page"), "get-orders", "response_data", this::orderRow))
    }

    private fun orderDetails(c: Call): Any {
        val o = order(c)
        val driver = data.driver(o.driverId)
        return linkedMapOf(
            "version" to VERSION, "result" to "1", "message" to "Order details",
            "details" to mapOf(
                "id" to o.id, "number" to o.number, "segment_slug" to data.account.segment.lowercase(), "service_type_id" to 1,
                "segment_id" to 1, "status" to o.status, "status_text" to STATUS[o.status], "order_time" to orderTime(o),
                "total_items" to "${o.items.sumOf { it.qty }}",
                "deliver_on" to if (o.deliverOn.isEmpty()) "" else "${o.deliverOn} ${o.date}"
            ),
            "product_details" to o.items.map {
                mapOf("name" to it.name, "value" to price(it.qty * it.price), "items" to it.qty, "product_variant" to it.variant,
                    "options" to it.options.ifEmpty { null })
            },
            "bill_details" to listOf(
                mapOf("name" to "Subtotal", "value" to price(o.subtotal)),
                mapOf("name" to "Tax (${money(data.account.taxPercent)}%)", "value" to price(o.subtotal * data.account.taxPercent / 100)),
                mapOf("name" to "Delivery fee", "value" to price(o.deliveryFee)),
                mapOf("name" to "Total", "value" to price(total(o)))
            ),
            "payment_details" to mapOf("amount" to price(total(o)), "paid_status" to paidText(o)),
            "customer_details" to mapOf("customer_name" to o.customer.name, "customer_phone" to o.customer.phone, "drop_location" to o.customer.address),
            "driver_details" to mapOf("driver_name" to driver?.name.orEmpty(), "driver_phone" to driver?.phone.orEmpty()),
            "action_buttons" to actions(o).map { mapOf("action" to it) },
            "invoice_url" to "${baseUrl}invoice/${o.id}",
            "additional_notes" to o.notes
        )
    }

    private fun invoice(o: Order) = "<html><body><h1>${data.account.name}</h1><p>Invoice for order #${o.number}, ${orderTime(o)}</p><ul>" +
        o.items.joinToString("") { "<li>${it.qty} x ${it.name} (${it.variant}): ${price(it.qty * it.price)}</li>" } +
        "</ul><p>Total: ${price(total(o))}</p></body></html>"

    private fun move(c: Call, from: Int, to: Int, done: String): Any {
        val o = order(c)
        if (o.status != from) return refused("Order #${o.number} is ${STATUS[o.status]?.lowercase()}")
        o.status = to
        return ok(done)
    }

    private fun verifyPickup(c: Call): Any {
        val o = order(c)
        if (o.status != 5) return refused("Order #${o.number} is not waiting for pickup")
        if (c.str("otp").trim() != o.pickupCode) return refused("Invalid pickup code")
        o.status = 6
        return ok("Pickup verified, order #${o.number} is on the way")
    }

    private fun deliver(c: Call): Any {
        val o = order(c)
        val answer = move(c, 6, 7, "Order delivered")
        if (o.status == 7) data.wallet.add(WalletEntry(data.nextId(data.wallet.map { it.id }), LocalDate.now().toString(),
            "Order #${o.number} earnings", money(earning(o)), "CREDIT", o.paymentMode))
        return answer
    }

    private fun busy(d: Driver) = data.orders.any { it.driverId == d.id && it.status in 5..6 }
    private fun freeDrivers() = data.drivers.filterNot(this::busy).sortedBy { it.distance.substringBefore(' ').toDoubleOrNull() }

    private fun drivers(c: Call): Any {
        order(c)
        return ok("Drivers", mapOf("drivers" to freeDrivers().map {
            mapOf("id" to it.id, "name" to it.name, "distance" to it.distance, "profile_image" to url(it.profileImage))
        }))
    }

    private fun assign(o: Order, d: Driver?): Any {
        if (o.status != 4) return refused("Order #${o.number} is not ready for a driver")
        if (d == null) return refused("No driver is available right now")
        o.driverId = d.id
        o.status = 5
        return ok("${d.name} is assigned to order #${o.number}")
    }

    private fun autoAssign(c: Call) = assign(order(c), freeDrivers().firstOrNull())

    private fun manualAssign(c: Call): Any {
        val chosen = ids(c, "drivers")
        if (chosen.isEmpty()) return refused("Please select a driver")
        return assign(order(c), freeDrivers().firstOrNull { it.id in chosen })
    }

    private fun dateRange(c: Call): (LocalDate) -> Boolean {
        val f = DateTimeFormatter.ofPattern("yyyy-M-d")
        val start = c.str("start_date").takeIf { it.isNotBlank() }?.let { LocalDate.parse(it, f) }
        val end = c.str("end_date").takeIf { it.isNotBlank() }?.let { LocalDate.parse(it, f) }
        return { d -> (start == null || !d.isBefore(start)) && (end == null || !d.isAfter(end)) }
    }

    private fun statistics(): Any {
        val delivered = data.orders.filter { it.status == 7 }
        val amount = delivered.sumOf { total(it) }
        val store = delivered.sumOf { earning(it) }
        return ok("Order statistics", mapOf("response_data" to mapOf("business_summary" to mapOf(
            "products" to data.products.size, "orders" to data.orders.count { it.status !in 8..9 },
            "order_amount" to price(amount), "merchant_earning" to price(amount - store), "store_earning" to price(store)
        ))))
    }

    private fun earnings(c: Call): Any {
        val inRange = dateRange(c)
        val list = data.orders.filter { it.status == 7 && inRange(it.date) }.sortedBy { it.daysAgo }
        return ok("Earnings", mapOf(
            "total_orders" to list.size, "total_amount" to price(list.sumOf { total(it) }),
            "total_earning" to price(list.sumOf { earning(it) }),
            "response_data" to list.map {
                mapOf("order_id" to it.id, "order_number" to it.number, "amount" to price(total(it)),
                    "earning" to price(earning(it)), "order_date" to it.date.toString())
            }
        ))
    }

    // ---- products ----

    private fun product(id: Int?) = data.product(id) ?: throw Refusal(404, "No such product")

    private fun productRow(p: Product) = mapOf(
        "product_id" to p.id, "product_name" to p.name, "product_description" to p.description,
        "product_cover_image" to url(p.coverImage), "currency" to data.account.currency, "product_availability" to (p.status == 1),
        "sub_items" to p.variants.map {
            mapOf("product_variant_id" to it.id, "name" to it.title, "product_price" to it.price, "discount" to it.discount,
                "stock_quantity" to it.stock, "product_availability" to (it.status == 1))
        }
    )

    private fun products(c: Call): Any {
        val type = c.str("type")
        if (type != "ALL" && type != "OUTOFSTOCK") throw Refusal(400, "Unknown product type $type")
        val text = c.str("search_text").trim()
        val list = data.products.filter { type == "ALL" || it.outOfStock }
            .filter { text.isEmpty() || it.name.contains(text, true) || it.description.contains(text, true) }
            .sortedWith(compareBy({ it.sequence }, { it.id }))
        return ok("Products", page(list, c.int("page"), "get-products", "items", this::productRow))
    }

    private fun productStatus(c: Call): Any {
        val status = c.int("status")?.takeIf { it == 1 || it == 2 } ?: return refused("Unknown status")
        if (c.str("type") == "VARIANT") {
            (data.variant(c.int("product_variant_id")) ?: throw Refusal(404, "No such variant")).status = status
        } else product(c.int("product_id")).status = status
        return ok(if (status == 1) "Marked as in stock" else "Marked as out of stock")
    }

    private fun stepOne(c: Call): Any {
        val p = data.product(c.int("product_id"))
        return ok("Product details", mapOf(
            "arr_category" to data.categories.map { kv(it.id, it.name) },
            "product" to p?.let {
                mapOf("product_cover_image" to url(it.coverImage), "arr_images" to it.images.map { i -> mapOf("image" to url(i)) },
                    "sku_id" to it.skuId, "name" to it.name, "description" to it.description,
                    "product_ingredients" to it.ingredients, "product_preparation_time" to it.preparationTime,
                    "sequence" to it.sequence, "status" to it.status, "food_type" to it.foodType,
                    "category_id" to it.categoryId, "manage_inventory" to it.manageInventory)
            },
            "product_status" to data.statuses.map { kv(it.key, it.value) },
            "arr_food_type" to data.foodTypes.map { kv(it.key, it.value) },
            "arr_status" to data.statuses.map { kv(it.key, it.value) }
        ))
    }

    /** Keeps a "data:image/...;base64,..." upload under images/ and returns its path, or null when it is empty. */
    private fun upload(dataUri: String, name: String): String? {
        val b64 = dataUri.substringAfter("base64,", "")
        if (b64.isBlank()) return null
        val path = "images/$name-${uploads.size + 1}.png"
        uploads[path] = Base64.getMimeDecoder().decode(b64)
        return path
    }

    private fun saveStepOne(c: Call): Any {
        val category = data.categories.firstOrNull { it.id == c.int("category_id") } ?: return refused("Please select a category")
        if (c.str("product_name").isBlank()) return refused("Please enter the product name")
        val status = c.int("status")?.takeIf { s -> data.statuses.any { it.key == s } } ?: return refused("Please select a status")
        val manage = c.int("manage_inventory")?.takeIf { it == 1 || it == 2 } ?: return refused("Please select manage inventory")
        val p = data.product(c.int("id")) ?: data.nextId(data.products.map { it.id })
            .let { Product(id = it, coverImage = "images/product-$it.png") }.also { data.products.add(it) }
        p.skuId = c.str("sku_id"); p.name = c.str("product_name"); p.description = c.str("product_description")
        p.ingredients = c.str("product_ingredients"); p.preparationTime = c.str("product_preparation_time")
        p.sequence = c.int("sequence") ?: p.sequence; p.status = status; p.manageInventory = manage
        p.categoryId = category.id; p.subCategoryId = c.int("sub_category_id") ?: 0; p.foodType = c.int("type") ?: 0
        upload(c.str("product_cover_image"), "product-${p.id}-cover")?.let { p.coverImage = it }
        upload(c.str("product_image"), "product-${p.id}-photo")?.let { p.images = mutableListOf(it) }
        return ok("Product saved", mapOf("id" to p.id))
    }

    private fun subCategories(c: Call): Any {
        val category = data.categories.firstOrNull { it.id == c.int("category_id") } ?: return refused("No such category")
        return ok("Subcategories", category.subcategories.map { kv(it.id, it.name) })
    }

    private fun stepTwo(c: Call): Any {
        val p = data.product(c.int("product_id")) ?: return refused("No such product")
        return ok("Variants", mapOf(
            "data" to mapOf("name" to p.name, "manage_inventory" to p.manageInventory),
            "product_status" to data.statuses.map { kv(it.key, it.value) },
            "arr_weight_unit" to data.weightUnits.map { kv(it.key, it.value) },
            "product_variants" to p.variants.map {
                mapOf("id" to it.id, "sku_id" to it.skuId, "product_title" to it.title, "product_price" to it.price,
                    "weight_unit_id" to it.weightUnitId, "weight" to it.weight, "status" to it.status,
                    "discount" to it.discount, "is_title_show" to it.isTitleShow)
            }
        ))
    }

    private fun saveStepTwo(c: Call): Any {
        val p = data.product(c.int("product_id")) ?: return refused("No such product")
        if (c.str("title").isBlank()) return refused("Please enter the variant title")
        c.str("price").toDoubleOrNull() ?: return refused("Please enter a valid price")
        val status = c.int("status")?.takeIf { s -> data.statuses.any { it.key == s } } ?: return refused("Please select a status")
        val v = c.int("product_variant_id")?.let { id -> p.variants.firstOrNull { it.id == id } ?: return refused("No such variant") }
            ?: Variant(id = data.nextId(data.products.flatMap { it.variants }.map { it.id })).also { p.variants.add(it) }
        v.skuId = c.str("sku_id"); v.title = c.str("title"); v.price = c.str("price"); v.status = status
        v.discount = c.str("discount").takeIf { it.isNotBlank() }; v.weight = c.str("weight")
        v.weightUnitId = c.int("weight_unit_id") ?: 0; v.isTitleShow = if (c.str("is_title_show") == "on") 1 else 0
        if (v.sellingPrice.isEmpty()) v.sellingPrice = v.discount ?: v.price
        return ok("Variant saved")
    }

    private fun stepThree(c: Call): Any {
        val p = data.product(c.int("product_id")) ?: return refused("No such product")
        return ok("Inventory", mapOf("product_variants" to p.variants.map {
            mapOf("id" to it.id, "name" to it.title, "stock" to it.stock, "cost_price" to it.costPrice, "selling_price" to it.sellingPrice)
        }))
    }

    private fun saveStepThree(c: Call): Any {
        val v = data.variant(c.int("product_variant_id")) ?: return refused("No such variant")
        val stock = c.int("stock")?.takeIf { it >= 0 } ?: return refused("Please enter a valid stock")
        if (c.str("cost_price").toDoubleOrNull() == null || c.str("selling_price").toDoubleOrNull() == null)
            return refused("Please enter valid prices")
        v.stock = stock; v.costPrice = c.str("cost_price"); v.sellingPrice = c.str("selling_price")
        return ok("Inventory saved")
    }

    // ---- options and styles ----

    private fun typeName(id: Int) = data.optionTypes.firstOrNull { it.id == id }?.type.orEmpty()

    private fun options() = ok("Options", mapOf("response_data" to data.options.map {
        mapOf("id" to it.id, "name" to it.name, "type" to typeName(it.typeId), "status" to it.status)
    }))

    private fun optionTypes() = ok("Option types", mapOf("response_data" to data.optionTypes.map { mapOf("id" to it.id, "type" to it.type) }))

    private fun addOption(c: Call): Any {
        if (c.str("name").isBlank()) return refused("Please enter the option name")
        val type = data.optionTypes.firstOrNull { it.id == c.int("type_id") } ?: return refused("Please select an option type")
        val status = c.int("status")?.takeIf { it == 1 || it == 2 } ?: return refused("Please select a status")
        val o = if (c.str("id").isBlank()) Option(data.nextId(data.options.map { it.id })).also { data.options.add(it) }
            else data.options.firstOrNull { it.id == c.int("id") } ?: return refused("No such option")
        o.name = c.str("name").trim(); o.typeId = type.id; o.status = status
        return ok(if (c.str("id").isBlank()) "Option added" else "Option updated")
    }

    private fun deleteOption(c: Call): Any {
        val o = data.options.firstOrNull { it.id == c.int("id") } ?: return refused("No such option")
        data.options.remove(o)
        data.products.forEach { it.optionIds.remove(o.id) }
        return ok("Option deleted")
    }

    private fun productOptions(c: Call): Any {
        val p = data.product(c.int("product_id")) ?: return refused("No such product")
        return ok("Product options", mapOf("response_data" to data.options.filter { it.status == 1 }.map {
            mapOf("id" to it.id, "name" to it.name, "type" to typeName(it.typeId), "is_mapped" to (it.id in p.optionIds))
        }))
    }

    private fun saveProductOptions(c: Call): Any {
        val p = data.product(c.int("product_id")) ?: return refused("No such product")
        val chosen = ids(c, "options")
        if (chosen.any { id -> data.options.none { it.id == id } }) return refused("No such option")
        p.optionIds = chosen.distinct().toMutableList()
        return ok("Options saved")
    }

    private fun styles() = ok("Styles", data.styles.map { mapOf("id" to it.id, "name" to it.name, "is_checked" to it.checked) })

    private fun saveStyles(c: Call): Any {
        val chosen = ids(c, "styles")
        if (chosen.isEmpty()) return refused("Please select a style")
        data.styles.forEach { it.checked = it.id in chosen }
        return ok("Styles saved")
    }

    // ---- chats ----

    private fun chatMessage(chat: Chat, m: Message) = mapOf(
        "business_segment" to data.account.name, "message" to m.message, "sender" to m.sender,
        "timestamp" to m.timestamp, "username" to chat.userName
    )

    private fun chats(c: Call): Any {
        val list = data.chats.sortedByDescending { ch -> ch.messages.maxOfOrNull { it.timestamp } ?: 0 }
        return ok("Chats", page(list, c.int("page"), "chat/list", "response_data") {
            mapOf("user_id" to it.userId, "user_image" to url(it.userImage), "user_name" to it.userName)
        })
    }

    private fun chatThread(c: Call): Any {
        val chat = data.chat(c.int("user_id")) ?: return refused("No chat with this user")
        return ok("Chat", mapOf("chat" to chat.messages.map { chatMessage(chat, it) }, "user_image" to url(chat.userImage), "user_name" to chat.userName))
    }

    private fun sendMessage(c: Call): Any {
        val chat = data.chat(c.int("user_id")) ?: return refused("No chat with this user")
        if (c.str("message").isBlank()) return refused("Please type a message")
        val m = Message("BUSINESS_SEGMENT", c.str("message"), System.currentTimeMillis() / 1000).also { chat.messages.add(it) }
        val now = LocalDate.now().toString()
        return ok("Message sent", mapOf(
            "business_segment_id" to data.account.id, "chat" to chatMessage(chat, m), "created_at" to now,
            "id" to chat.messages.size, "updated_at" to now, "user_id" to chat.userId
        ))
    }

    // ---- wallet ----

    private fun balance() = data.wallet.sumOf { (it.amount.toDoubleOrNull() ?: 0.0) * if (it.type == "DEBIT") -1 else 1 }
    private fun available() = balance() - data.cashouts.filter { it.status == "PENDING" }.sumOf { it.amount.toDouble() }

    private fun wallet(c: Call): Any {
        val inRange = dateRange(c)
        val list = data.wallet.filter { inRange(LocalDate.parse(it.date)) }.sortedByDescending { it.date }
        return ok("Wallet transactions", mapOf("total_amount" to money(balance()), "response_data" to list.map {
            mapOf("transaction_type" to it.type, "payment_mode" to it.paymentMode, "narration" to it.narration,
                "transaction_on" to it.date, "amount" to it.amount)
        }))
    }

    private fun cashOuts() = ok("Cash-outs", mapOf("total_amount" to money(available()),
        "response_data" to data.cashouts.sortedByDescending { it.id }.map {
            mapOf("id" to it.id, "amount" to it.amount, "status" to it.status, "transaction_on" to it.date)
        }))

    private fun requestCashOut(c: Call): Any {
        val amount = c.str("amount").trim().toDoubleOrNull()?.takeIf { it > 0 } ?: return refused("Please enter a valid amount")
        if (amount > available() + 1e-9) return refused("You can cash out at most ${money(available())}")
        data.cashouts.add(CashOut(data.nextId(data.cashouts.map { it.id }), money(amount), "PENDING", LocalDate.now().toString()))
        return ok("Your cash-out request of ${money(amount)} has been sent")
    }

    companion object {
        const val DATA_PROPERTY = "store.backend.data"
        private const val API = "api/business-segment/"
        private const val PAGE = 10
        private const val VERSION = "1.0"
        private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

        private val STATUS = mapOf(
            1 to "New order", 2 to "Accepted", 3 to "Processing", 4 to "Ready for pickup", 5 to "Driver assigned",
            6 to "On the way", 7 to "Delivered", 8 to "Cancelled", 9 to "Rejected"
        )
        private val ACTIONS = mapOf(
            1 to listOf("ACCEPT", "REJECT"), 2 to listOf("PROCESS"), 3 to listOf("ORDER_READY"), 4 to listOf("ASSIGN"),
            5 to listOf("PICKUP_VERIFICATION"), 6 to listOf("DELIVER")
        )
        private val TYPES: Map<String, (Order) -> Boolean> = mapOf(
            "TODAY" to { o: Order -> o.status == 1 && o.daysAgo >= 0 }, "UPCOMING" to { o: Order -> o.status == 1 && o.daysAgo < 0 },
            "PENDING_PROCESSING" to { o: Order -> o.status in 2..4 }, "PICKUP_VERIFICATION" to { o: Order -> o.status == 5 },
            "ONTHEWAY" to { o: Order -> o.status == 6 }, "PICKED" to { o: Order -> o.status == 6 }, "ONGOING" to { o: Order -> o.status in 2..6 },
            "COMPLETED" to { o: Order -> o.status == 7 }, "CANCELLED" to { o: Order -> o.status == 8 }, "REJECTED" to { o: Order -> o.status == 9 }
        )
        private val placeholderImage: ByteArray by lazy {
            ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        }

        /** Starts a backend on a free loopback port with the state of the data file. */
        fun start(): StoreBackend = StoreBackend(gson.fromJson(readData(), StoreData::class.java)).also { it.server.start() }

        private fun readData(): String = System.getProperty(DATA_PROPERTY)?.let { File(it).readText() }
            ?: StoreBackend::class.java.getResource("/store-data.json")?.readText()
            ?: File("stubs/backend/store-data.json").readText()
    }
}
