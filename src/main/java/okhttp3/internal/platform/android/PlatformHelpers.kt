/*
 * Collects static helpers on the companion of an abstract class whose subclasses supply five
 * reflective lookups. The math helpers build on each other: decomposeTransform normalizes a
 * 16-entry matrix and uses determinant4x4, isNearZero and the three-element vector helpers to
 * split it into perspective, translation, scale, skew and rotation arrays, which it fills in
 * place. Other helpers pair up the same way: resolveMotionEasing relies on isCallExpression and
 * parseControlPoint, packDimensions on toPixelSize, getManifestFilters on loadJsonData, and
 * consumeSeiMessages passes matching payloads to consumeCcData. The wide-integer helpers fill
 * 24-word results, and the rest wrap storage, carousel layout, bottom-sheet, GL and RUM calls. The
 * class's only mutable field is currentMode; every other result comes from arguments or is written
 * into arrays the caller owns.
 */
package okhttp3.internal.platform.android

import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.Resources
import android.database.SQLException
import android.graphics.Path
import android.opengl.GLES20
import android.opengl.GLU
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewParent
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator

import androidx.collection.d0
import androidx.compose.material3.carousel.u
import androidx.compose.material3.carousel.v
import androidx.compose.material3.carousel.w
import androidx.compose.material3.carousel.x
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.colorspace.r
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import coil3.size.Scale

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yahoo.ynews.nativeconsent.ConsentStore

import expo.modules.updates.db.UpdatesDatabase
import expo.modules.updates.db.dao.`JSONDataDao$JSONDataKey` as JSONDataKey

import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.UUID

import kotlin.collections.CollectionsKt
import kotlin.collections.w0
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

import org.json.JSONObject

abstract class g {
	companion object {
		/**
		 * Public mutable static field. It starts at 0, the same value as DEFAULT_MODE, and any
		 * caller may overwrite it.
		 */
		@JvmField
		var currentMode: Int = 0

		const val DEFAULT_MODE: Int = 0

		@JvmStatic
		fun execSqlStatement(db: androidx.sqlite.a, sql: String) {
			// The object returned by r2 is scoped by use on the next line, so it is closed even
			// when l2 throws.
			val statement = db.r2(sql)

			statement.use { it.l2() }
		}

		/**
		 * Never returns normally. For example, code 19 with message "busy" throws
		 * SQLException("Error code: 19, message: busy"). A null message leaves out the ", message"
		 * part.
		 */
		@JvmStatic
		fun throwSqlError(code: Int, message: String?) {
			val msg = StringBuilder()

			msg.append("Error code: $code")

			if (message != null) {
				msg.append(", message: $message")
			}

			throw SQLException(msg.toString())
		}

		/**
		 * NaN is never near zero, because the NaN check fails first. The threshold is strict:
		 * 0.000009 counts as near zero, while 0.00001 and -0.00002 do not.
		 */
		@JvmStatic
		fun isNearZero(number: Double) = !number.isNaN() && abs(number) < 0.00001

		/**
		 * Divides each of the first three components by length. When length is near zero, the
		 * vector's own length is used instead, recomputed once per component. The input array is
		 * not modified; a new array is returned.
		 */
		@JvmStatic
		fun normalizeVector(length: Double, vector: DoubleArray) = DoubleArray(3) { i ->
			val clampedLength = if (isNearZero(length)) vectorLength(vector) else length

			vector[i] * (1 / clampedLength)
		}

		/**
		 * Euclidean length of the first three entries. Any extra entries are ignored, and fewer
		 * than three throw an index exception.
		 */
		@JvmStatic
		fun vectorLength(a: DoubleArray) = sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2])

		@JvmStatic
		fun dotProduct(a: DoubleArray, b: DoubleArray) = a[0] * b[0] + a[1] * b[1] + a[2] * b[2]

		/**
		 * Returns a + b·scale per component. For example, a=(1,2,3), b=(1,0,0) and scale -2 give
		 * (-1,2,3). decomposeTransform uses it with a negative dot product to remove one axis's
		 * part from another.
		 */
		@JvmStatic
		fun addScaledVector(a: DoubleArray, b: DoubleArray, scale: Double) = DoubleArray(3) { i -> a[i] * 1.0 + b[i] * scale }

		/**
		 * Combines two adjacent chars as first·128 + second. For example, "AB" at index 0 gives
		 * 65·128 + 66 = 8386. index+1 must be inside the string.
		 */
		@JvmStatic
		fun String.readCharPair(index: Int): Int = (this[index].code shl 7) + this[index + 1].code

		/**
		 * Delegates to loadJsonData with the MANIFEST_FILTERS key, so any read or parse failure
		 * also yields null here.
		 */
		@JvmStatic
		fun getManifestFilters(configuration: expo.modules.updates.q, database: UpdatesDatabase): JSONObject? =
			loadJsonData(JSONDataKey.MANIFEST_FILTERS, database, configuration)

		/**
		 * The value and key are wrapped in com.evnotro.v and applied through the DAO under
		 * configuration's a_6 scope key.
		 */
		@JvmStatic
		fun saveExtraParams(database: UpdatesDatabase, configuration: expo.modules.updates.q, key: String, value: String?) {
			val dao = database.B()!!
			val scopeKey = configuration.a_6
			val updater = com.evnotro.v(value, key, 2)
			val roomDatabase = dao.a_6

			// the update runs inside a database transaction
			roomDatabase.c()
			// y is reached only after f returns without throwing. The finally block makes h run on
			// both paths, so c is always paired with h.
			try {
				dao.f(JSONDataKey.EXTRA_PARAMS, scopeKey, updater)
				roomDatabase.y()
			} finally {
				roomDatabase.h()
			}
		}

		/**
		 * Reads the string stored under key and configuration's a_6 and parses it as a JSONObject.
		 */
		@JvmStatic
		fun loadJsonData(key: JSONDataKey, database: UpdatesDatabase, configuration: expo.modules.updates.q): JSONObject? {
			try {
				val data: String? = database.B()!!.d(key, configuration.a_6)

				// An absent value gives null without logging. Only a present but unparsable value,
				// or a failing read, reaches the catch.
				return data?.let { JSONObject(it) }
			} catch (err: Exception) {
				// Any Exception is logged under tag "g" and swallowed, so callers see null for
				// failures as well as for missing data.
				Log.e("g", "Error retrieving $key from database", err)
			}

			return null
		}

		/**
		 * Writes the 4×4 identity into a 16-entry array. Indices 0, 5, 10 and 15 become 1 and all
		 * others 0, so the result is the same in row- or column-major order. Any earlier contents
		 * are overwritten.
		 */
		@JvmStatic
		fun loadIdentity(matrix: DoubleArray) {
			matrix[0] = 1.0
			matrix[4] = 0.0
			matrix[8] = 0.0
			matrix[12] = 0.0

			matrix[1] = 0.0
			matrix[5] = 1.0
			matrix[9] = 0.0
			matrix[13] = 0.0

			matrix[2] = 0.0
			matrix[6] = 0.0
			matrix[10] = 1.0
			matrix[14] = 0.0

			matrix[3] = 0.0
			matrix[7] = 0.0
			matrix[11] = 0.0
			matrix[15] = 1.0
		}

		/**
		 * The composer must be an androidx.compose.runtime.f0, and the looked-up local must be a
		 * Resources; otherwise the casts throw ClassCastException.
		 */
		@JvmStatic
		fun getString(composer: Composer, resId: Int): String =
			((composer as androidx.compose.runtime.f0).j(AndroidCompositionLocals_androidKt.c_2) as Resources).getString(resId)

		/**
		 * Copies every top-level key into a read-only map in the order json.keys() yields them.
		 */
		@JvmStatic
		fun jsonToMap(json: JSONObject): Map<String, String> = buildMap {
			val keysIterator: Iterator<String> = json.keys()

			while (keysIterator.hasNext()) {
				val key = keysIterator.next()
				// JSONObject.getString coerces non-string values such as numbers and booleans to
				// text, so nested objects also arrive as their JSON text.
				val value: String = json.getString(key)

				put(key, value)
			}
		}

		@JvmStatic
		fun getNativeConsentInstance(): ConsentStore = ConsentStore.sharedInstance.value

		/**
		 * A plain prefix and suffix test with no trimming. For example, "path(M0 0)" matches
		 * "path", but " path(x)" and "path(x" do not.
		 */
		@JvmStatic
		fun isCallExpression(expression: String, funcName: String) =
			expression.startsWith("$funcName(") && expression.endsWith(")")

		/**
		 * Parses one entry with toFloat, which throws NumberFormatException for non-numeric text.
		 * The range check is inclusive, so 0 and 1 pass and 1.5 throws.
		 */
		@JvmStatic
		fun parseControlPoint(parts: Array<String>, index: Int): Float {
			val controlPoint = parts[index].toFloat()

			if (controlPoint < 0 || controlPoint > 1) {
				throw IllegalArgumentException(
					"Motion easing control point value must be between 0 and 1; instead got: $controlPoint")
			}

			return controlPoint
		}

		/**
		 * The result always starts with 0.0 and receives one more value for each item after the
		 * first, so a single item yields just [0].
		 */
		@JvmStatic
		fun computeCumulativeOffsets(end: Float, carouselItems: List<v>, lookAhead: Boolean): d0 {
			val cumulativeOffsets = d0(1)

			cumulativeOffsets.a(0.0f)

			// A zero end would divide by zero, so it skips the loop and returns only the leading
			// 0.
			if (end != 0.0f && carouselItems.isNotEmpty()) {
				(1 until carouselItems.size).map { i ->
					val previous = carouselItems[i - 1]
					val current = carouselItems[i]

					// Each step is a difference of c values divided by end and added to the
					// previous cumulative value. For example, with end = 100 and three items whose
					// step differences are 20 and 80, the values are 0, 0.2, then 1 for the last
					// item.
					val offset = (if (lookAhead) {
						CollectionsKt.U(current).c - CollectionsKt.U(previous).c
					} else {
						CollectionsKt.c0(previous).c - CollectionsKt.c0(current).c
					}) / end

					// the last offset is always pinned to 1
					cumulativeOffsets.a(if (i == carouselItems.lastIndex) 1.0f else cumulativeOffsets.b(i - 1) + offset)
				}
			}

			return cumulativeOffsets
		}

		/**
		 * In LTR mode, the primary choice is root if allowed, else left if allowed, else null.
		 * Otherwise the result comes from allowedValues after right is handled by w0.e.
		 */
		@JvmStatic
		fun <T : Enum<T>> selectEnumValue(allowedValues: Set<T>, root: T, left: T, right: T?, isLTR: Boolean): T? {
			if (isLTR) {
				val primary = when {
					(allowedValues.contains(root)) -> root
					(allowedValues.contains(left)) -> left
					else -> null
				}

				// For example, allowed {root, left} with right == left gives null. Allowed {left}
				// with right == null gives left. Any other non-null right is returned as it
				// stands, even if it is not in allowedValues.
				return when {
					(primary == root && right == left) -> null
					(right == null) -> primary
					else -> right
				}
			}

			val primaryValues = right?.let {
				CollectionsKt.E0(w0.e(allowedValues, it))
			} ?: allowedValues

			return CollectionsKt.q0(primaryValues)
		}

		/**
		 * Recursive mapping. A pika.j (which is also a pika.k) becomes descriptors.a, with each
		 * element of d converted by this same function. Any other pika.k becomes descriptors.b.
		 * The object pika.l.a maps to descriptors.c.a, and any other value throws.
		 */
		@JvmStatic
		fun io.github.lukmccall.pika.m.uberToTypeDescriptor(): expo.modules.kotlin.types.descriptors.d = when (this) {
			is io.github.lukmccall.pika.k -> {
				if (this is io.github.lukmccall.pika.j) {
					expo.modules.kotlin.types.descriptors.a(
						this.a.b_4 as Class<*>,
						this.b,
						this.c,
						this.d.map { it.uberToTypeDescriptor() }
					)
				} else {
					expo.modules.kotlin.types.descriptors.b(
						this.a.b_4 as Class<*>,
						this.b,
						this.c
					)
				}
			}

			io.github.lukmccall.pika.l.a -> expo.modules.kotlin.types.descriptors.c.a

			else -> throw NoWhenBranchMatchedException()
		}

		/**
		 * A coil3.size.a returns its a value unchanged. Any other dimension becomes an extreme
		 * sentinel: Int.MIN_VALUE for FILL and Int.MAX_VALUE for FIT.
		 */
		@JvmStatic
		fun coil3.size.c.toPixelSize(scale: Scale): Int {
			if (this is coil3.size.a) {
				return this.a
			}

			return when (scale) {
				Scale.FILL -> Int.MIN_VALUE
				Scale.FIT -> Int.MAX_VALUE
			}
		}

		/**
		 * Outside the band the ends are returned directly. Inside, the amount is rescaled to a 0–1
		 * fraction before q.R is called. For example, bounds 0.2 and 0.6 with amount 0.4 give
		 * fraction 0.5.
		 */
		@JvmStatic
		fun clampedLerp(start: Float, stop: Float, lowerBound: Float, upperBound: Float, amount: Float): Float {
			return when {
				amount <= lowerBound -> start
				amount >= upperBound -> stop
				else -> com.google.internal.firebase.inappmessaging.v1.sdkserving.q.R(
					start, stop, ((amount - lowerBound) / (upperBound - lowerBound)))
			}
		}

		/**
		 * Builds a new v with the item at index moved to targetIndex. The anchor position moves by
		 * one in the direction of travel, and its center shifts by spacerOffset. The input
		 * strategy is only read.
		 */
		@JvmStatic
		fun shiftCarouselItem(
			strategy: v,
			index: Int,
			targetIndex: Int,
			availableSpace: Float,
			defaultItemSize: Float
		): v {
			// Moving toward a lower index gives +1, and any other move, including index ==
			// targetIndex, gives -1. The same sign scales spacerOffset and shifts the anchor
			// index.
			val direction = if (index > targetIndex) 1 else -1
			val spacerOffset = direction *
				(strategy.get(index).a - strategy.get(index).g + defaultItemSize)

			val anchorIndex = strategy.b
			val targetAnchorIndex = anchorIndex + direction
			val currentCenterOffset = strategy.get(anchorIndex).b

			val newCenter = currentCenterOffset + spacerOffset

			val keylineList = ArrayList<w>()
			val mutableCarouselItems = strategy.toMutableList()

			// Removing first and then inserting at targetIndex means targetIndex refers to
			// positions in the list after the removal.
			val itemAtIndex = mutableCarouselItems.removeAt(index)
			mutableCarouselItems.add(targetIndex, itemAtIndex)

			var maxAnchorIndex = -1
			var maxSize = 0f
			// Because the comparison is strict (>), ties keep the first largest item. For example,
			// sizes [40, 100, 100, 40] give maxAnchorIndex 1, and the loop below extends
			// minAnchorIndex to 2.
			for (item in mutableCarouselItems) {
				val itemSize = item.a
				keylineList.add(w(itemSize, item.e))
				if (itemSize > maxSize) {
					maxAnchorIndex = keylineList.lastIndex
					maxSize = itemSize
				}
			}

			// extend over the run of items that share the largest size
			var minAnchorIndex = maxAnchorIndex
			while (minAnchorIndex < keylineList.lastIndex) {
				if (keylineList[minAnchorIndex + 1].a != maxSize) {
					break
				}
				minAnchorIndex++
			}

			return v(
				x.b(
					targetAnchorIndex,
					newCenter,
					maxAnchorIndex,
					minAnchorIndex,
					maxSize,
					availableSpace,
					defaultItemSize,
					keylineList
				)
			)
		}

		/**
		 * Shrinks every keyline by an equal share of padding, recomputes the anchor run, and
		 * rebuilds the items with x.b around the padded pivot. The input keylines are only read.
		 */
		@JvmStatic
		fun shiftKeylinesForPadding(
			keylines: v,
			availableSpace: Float,
			defaultItemSize: Float,
			padding: Float,
			pivot: u,
			pivotIndex: Int
		): v {
			val nonAnchorItems = ArrayList<u>(keylines.a.size)
			val items = keylines.a

			for (i in 0 until items.size) {
				val item = keylines.get(i)
				if (!item.e) {
					nonAnchorItems.add(item)
				}
			}

			// Padding is split only among items whose e is false. If there are none, this float
			// division gives Infinity or NaN instead of throwing.
			val paddingPerItem = padding / nonAnchorItems.size
			// For example, padding 20 over 4 such items gives 5 per item, so the pivot center
			// becomes pivot.b - 2.5 + 20.
			val pivotCenter = pivot.b - paddingPerItem / 2.0f + padding

			val keylineList = ArrayList<w>()
			var maxSize = 0f
			var maxAnchorIndex = -1
			for (i in 0 until items.size) {
				val item = keylines.get(i)
				// Every item, including those whose e is true, loses abs(paddingPerItem), so a
				// negative padding still shrinks the sizes.
				val itemSize = item.a - abs(paddingPerItem)
				keylineList.add(w(itemSize, item.e))
				if (itemSize > maxSize) {
					maxAnchorIndex = keylineList.lastIndex
					maxSize = itemSize
				}
			}

			var minAnchorIndex = maxAnchorIndex
			while (minAnchorIndex < keylineList.lastIndex) {
				if (keylineList[minAnchorIndex + 1].a != maxSize) {
					break
				}
				minAnchorIndex++
			}

			val shiftedItems = x.b(
				pivotIndex,
				pivotCenter,
				maxAnchorIndex,
				minAnchorIndex,
				maxSize,
				availableSpace,
				defaultItemSize,
				keylineList
			)
			val shifted = v(shiftedItems)

			// keep the original cumulative offsets of each item
			val result = ArrayList<u>(shiftedItems.size)
			for (i in 0 until shiftedItems.size) {
				val item = shifted.get(i)
				val originalOffset = keylines.get(i).c
				result.add(u(item.a, item.b, originalOffset, item.d_2, item.e, item.f, item.g))
			}

			return v(result)
		}

		/**
		 * Returns the larger ratio for FILL and the smaller for FIT. For example, src 200×100 and
		 * dst 100×100 give ratios 0.5 and 1.0, so FILL returns 1.0 and FIT returns 0.5. A zero
		 * source side makes that ratio Infinity or NaN.
		 */
		@JvmStatic
		fun computeScaleFactor(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double {
			val widthPercent = dstWidth / srcWidth.toDouble()
			val heightPercent = dstHeight / srcHeight.toDouble()

			return when (scale) {
				Scale.FILL -> max(widthPercent, heightPercent)
				Scale.FIT -> min(widthPercent, heightPercent)
			}
		}

		/**
		 * Starts from the source size, or from srcPxSize converted by toPixelSize when it is not
		 * the f.c value. Each side is then capped by the destination's pixel bound.
		 */
		@JvmStatic
		fun packDimensions(
			srcWidth: Int,
			srcHeight: Int,
			srcPxSize: coil3.size.f,
			dstScale: Scale,
			dstPxSize: coil3.size.f
		): Long {
			var width = srcWidth
			var height = srcHeight

			if (srcPxSize != coil3.size.f.c) {
				width = srcPxSize.a.toPixelSize(dstScale)
				height = srcPxSize.b_4.toPixelSize(dstScale)
			}

			val maxWidth = dstPxSize.a
			val maxHeight = dstPxSize.b_4

			// The cap applies only when the bound is a coil3.size.a and coil3.util.h.d is false
			// for the current side. It only lowers a side, never raises it.
			if (maxWidth is coil3.size.a && !coil3.util.h.d(width)) {
				val px = maxWidth.a
				if (width > px) {
					width = px
				}
			}

			if (maxHeight is coil3.size.a && !coil3.util.h.d(height)) {
				val px = maxHeight.a
				if (height > px) {
					height = px
				}
			}

			// width in the high 32 bits, height in the low 32 bits
			return (height.toLong() and 0xffffffffL) or (width.toLong() shl 32)
		}

		/**
		 * Only non-null arguments are applied, in the order shown. Unlike applyBottomSheetLayout,
		 * it calls K(false) and can also set the halfway ratio and expanded offset.
		 */
		@JvmStatic
		fun applyBottomSheetSettings(
			behavior: BottomSheetBehavior<*>,
			state: Int? = null,
			peekHeight: Int? = null,
			defaultState: Int? = null,
			expandHalfwayRatio: Float? = null,
			expandedOffset: Int? = null,
			isHideable: Boolean? = null
		) {
			behavior.J = false
			behavior.K(false)
			state?.let { (behavior.O(it)) }
			peekHeight?.let { behavior.N(it) }
			expandHalfwayRatio?.let { behavior.L(it) }
			expandedOffset?.let { behavior.J(it) }
			defaultState?.let { behavior.l = it }
			isHideable?.let { behavior.n = it }
		}

		/**
		 * Same as applyBottomSheetSettings except that it calls K(true) and has no halfway-ratio
		 * or expanded-offset arguments.
		 */
		@JvmStatic
		fun applyBottomSheetLayout(
			behavior: BottomSheetBehavior<*>,
			state: Int? = null,
			peekHeight: Int? = null,
			defaultState: Int? = null,
			isHideable: Boolean? = null
		) {
			behavior.J = false
			behavior.K(true)
			state?.let { (behavior.O(it)) }
			peekHeight?.let { behavior.N(it) }
			defaultState?.let { behavior.l = it }
			isHideable?.let { behavior.n = it }
		}

		/**
		 * Sets J to true, where the other two helpers set it to false, and calls O(3) only when
		 * expand is true.
		 */
		@JvmStatic
		fun applyBottomSheetExpansion(
			behavior: BottomSheetBehavior<*>,
			defaultState: Int?,
			expand: Boolean,
			isHideable: Boolean?
		) {
			behavior.J = true
			behavior.K(true)
			if (expand) {
				behavior.O(3)
			}
			// defaultState is assigned even when it is null, which differs from the other two
			// helpers, where null leaves l unchanged.
			behavior.l = defaultState
			isHideable?.let { behavior.n = it }
		}

		/**
		 * Results go only into the perspective, scale, skew, translation and rotation arrays taken
		 * from ctx. On either early return they keep their previous contents. For example, an
		 * identity input yields perspective (0,0,0,1), translation 0, scale (1,1,1), skew 0 and
		 * rotation 0.
		 */
		@JvmStatic
		fun decomposeTransform(transformMatrix: DoubleArray, ctx: com.facebook.react.uimanager.k) {
			com.facebook.soloader.nativeloader.a.e(transformMatrix.size == 16)
			val perspective = ctx.a
			val scale = ctx.b
			val skew = ctx.c
			val translation = ctx.d
			val rotation = ctx.e
			val transform = transformMatrix

			// Normalize the transformMatrix
			if (isNearZero(transformMatrix[15])) {
				return
			}

			val matrix: Array<DoubleArray> = Array(4) { DoubleArray(4) }
			var perspectiveMatrix: DoubleArray = DoubleArray(16)

			for (i in 0..3) {
				for (j in 0..3) {
					val index = (i * 4) + j

					// Every entry is divided by transform[15], the value already checked to be
					// non-zero, so matrix[3][3] becomes 1.
					matrix[i][j] = transform[index] / transform[3 + 3 * 4]
					// Column 3 of each row is zeroed here and index 15 is set to 1 below, so the
					// determinant test sees the matrix with its perspective part removed.
					perspectiveMatrix[index] = if (j == 3) 0.0 else matrix[i][j]
				}
			}

			perspectiveMatrix[15] = 1.0

			// A singular matrix cannot be split into the parts below, so the method stops before
			// writing any output.
			if (isNearZero(determinant4x4(perspectiveMatrix))) {
				return
			}

			// Decompose perspective
			if (isNearZero(matrix[0][3]) && isNearZero(matrix[1][3]) && isNearZero(matrix[2][3])) {
				// All three perspective entries in column 3 are near zero, so the perspective is
				// set to the neutral (0, 0, 0, 1).
				perspective[2] = 0.0
				perspective[1] = 0.0
				perspective[0] = 0.0
				perspective[3] = 1.0
			} else {
				val rightHandSide = doubleArrayOf(
					matrix[0][3],
					matrix[1][3],
					matrix[2][3],
					matrix[3][3]
				)

				// Recomputed on the same array that just passed the check, so the inversion branch
				// below always runs here.
				val det = determinant4x4(perspectiveMatrix)

				if (!isNearZero(det)) {
					// invert the perspective matrix
					val m00 = perspectiveMatrix[0]
					val m01 = perspectiveMatrix[1]
					val m02 = perspectiveMatrix[2]
					val m03 = perspectiveMatrix[3]
					val m10 = perspectiveMatrix[4]
					val m11 = perspectiveMatrix[5]
					val m12 = perspectiveMatrix[6]
					val m13 = perspectiveMatrix[7]
					val m20 = perspectiveMatrix[8]
					val m21 = perspectiveMatrix[9]
					val m22 = perspectiveMatrix[10]
					val m23 = perspectiveMatrix[11]
					val m30 = perspectiveMatrix[12]
					val m31 = perspectiveMatrix[13]
					val m32 = perspectiveMatrix[14]
					val m33 = perspectiveMatrix[15]
					val m12m23 = m12 * m23
					val m13m22 = m13 * m22
					val m13m21 = m13 * m21
					val m11m23 = m11 * m23
					val m12m21 = m12 * m21
					val m11m22 = m11 * m22
					val m03m22 = m03 * m22
					val m02m23 = m02 * m23
					val m03m21 = m03 * m21
					val m01m23 = m01 * m23
					val m02m21 = m02 * m21
					val m01m22 = m01 * m22
					val m02m13 = m02 * m13
					val m03m12 = m03 * m12
					val m03m11 = m03 * m11
					val m01m13 = m01 * m13
					val m02m11 = m02 * m11
					val m01m12 = m01 * m12
					val m13m20 = m13 * m20
					val m10m23 = m10 * m23
					val m12m20 = m12 * m20
					val m10m22 = m10 * m22
					val m03m20 = m03 * m20
					val m00m23 = m00 * m23
					val m02m20 = m02 * m20
					val m00m22 = m00 * m22
					val m03m10 = m03 * m10
					val m00m13 = m13 * m00
					val m02m10 = m02 * m10
					val m00m12 = m00 * m12
					val m11m20 = m11 * m20
					val m10m21 = m10 * m21
					val m01m20 = m01 * m20
					val m00m21 = m00 * m21
					val m01m10 = m01 * m10
					val m00m11 = m00 * m11
					perspectiveMatrix = doubleArrayOf(
						android.support.v4.media.d.a(m11m22, m33,
							m13m21 * m32 + (m12m23 * m31 - m13m22 * m31) - m11m23 * m32 - m12m21 * m33, det),
						android.support.v4.media.d.C(m01m22, m33,
							m02m21 * m33 + (m01m23 * m32 + (m03m22 * m31 - m02m23 * m31 - m03m21 * m32)), det),
						android.support.v4.media.d.a(m01m12, m33,
							m03m11 * m32 + (m02m13 * m31 - m03m12 * m31) - m01m13 * m32 - m02m11 * m33, det),
						android.support.v4.media.d.C(m01m12, m23,
							m02m11 * m23 + (m01m13 * m22 + (m03m12 * m21 - m02m13 * m21 - m03m11 * m22)), det),
						android.support.v4.media.d.C(m10m22, m33,
							m12m20 * m33 + (m10m23 * m32 + (m13m22 * m30 - m12m23 * m30 - m13m20 * m32)), det),
						android.support.v4.media.d.a(m00m22, m33,
							m03m20 * m32 + (m02m23 * m30 - m03m22 * m30) - m00m23 * m32 - m02m20 * m33, det),
						android.support.v4.media.d.C(m00m12, m33,
							m02m10 * m33 + (m00m13 * m32 + (m03m12 * m30 - m02m13 * m30 - m03m10 * m32)), det),
						android.support.v4.media.d.a(m00m12, m23,
							m03m10 * m22 + (m02m13 * m20 - m03m12 * m20) - m00m13 * m22 - m02m10 * m23, det),
						android.support.v4.media.d.a(m10m21, m33,
							m13m20 * m31 + (m11m23 * m30 - m13m21 * m30) - m10m23 * m31 - m11m20 * m33, det),
						android.support.v4.media.d.C(m00m21, m33,
							m01m20 * m33 + (m00m23 * m31 + (m03m21 * m30 - m01m23 * m30 - m03m20 * m31)), det),
						android.support.v4.media.d.a(m00m11, m33,
							m03m10 * m31 + (m01m13 * m30 - m03m11 * m30) - m00m13 * m31 - m01m10 * m33, det),
						android.support.v4.media.d.C(m00m11, m23,
							m01m10 * m23 + (m00m13 * m21 + (m03m11 * m20 - m01m13 * m20 - m03m10 * m21)), det),
						android.support.v4.media.d.C(m10m21, m32,
							m11m20 * m32 + (m10m22 * m31 + (m12m21 * m30 - m11m22 * m30 - m12m20 * m31)), det),
						android.support.v4.media.d.a(m00m21, m32,
							m02m20 * m31 + (m01m22 * m30 - m02m21 * m30) - m00m22 * m31 - m01m20 * m32, det),
						android.support.v4.media.d.C(m00m11, m32,
							m01m10 * m32 + (m00m12 * m31 + (m02m11 * m30 - m01m12 * m30 - m02m10 * m31)), det),
						android.support.v4.media.d.a(m00m11, m22,
							m02m10 * m21 + (m01m12 * m20 - m02m11 * m20) - m00m12 * m21 - m01m10 * m22, det)
					)
				}

				// The inverse is transposed and multiplied by the column-3 entries, solving for
				// the perspective vector.
				val transposed = doubleArrayOf(
					perspectiveMatrix[0], perspectiveMatrix[4], perspectiveMatrix[8], perspectiveMatrix[12],
					perspectiveMatrix[1], perspectiveMatrix[5], perspectiveMatrix[9], perspectiveMatrix[13],
					perspectiveMatrix[2], perspectiveMatrix[6], perspectiveMatrix[10], perspectiveMatrix[14],
					perspectiveMatrix[3], perspectiveMatrix[7], perspectiveMatrix[11], perspectiveMatrix[15]
				)

				val px = rightHandSide[0]
				val py = rightHandSide[1]
				val pz = rightHandSide[2]
				val pw = rightHandSide[3]
				perspective[0] = transposed[0] * px + transposed[4] * py + transposed[8] * pz + transposed[12] * pw
				perspective[1] = transposed[1] * px + transposed[5] * py + transposed[9] * pz + transposed[13] * pw
				perspective[2] = transposed[2] * px + transposed[6] * py + transposed[10] * pz + transposed[14] * pw
				perspective[3] = transposed[3] * px + transposed[7] * py + transposed[11] * pz + transposed[15] * pw
			}

			// Initialize and decompose translation
			for (i in 0..2) {
				// Row 3 holds the translation, the same indices 12–14 that setTranslation writes.
				translation[i] = matrix[3][i]
			}

			// Initialize and decompose scale and shear
			val scaleMatrix = Array(3) { DoubleArray(3) }

			for (i in 0..2) {
				scaleMatrix[i] = doubleArrayOf(
					matrix[i][0],
					matrix[i][1],
					matrix[i][2]
				)
			}

			// The rows are orthonormalized in the Gram-Schmidt style: each row's length becomes a
			// scale, and its overlap with earlier rows becomes a skew before that overlap is
			// removed.
			scale[0] = vectorLength(scaleMatrix[0])

			scaleMatrix[0] = normalizeVector(scale[0], scaleMatrix[0])

			skew[0] = dotProduct(scaleMatrix[0], scaleMatrix[1])
			scaleMatrix[1] = addScaledVector(
				scaleMatrix[1],
				scaleMatrix[0],
				-skew[0]
			)

			scale[1] = vectorLength(scaleMatrix[1])

			scaleMatrix[1] = normalizeVector(scale[1], scaleMatrix[1])

			// Shear is divided by the second row's length after that row is normalized. Skews 1
			// and 2 are divided by the third row's length below in the same way.
			skew[0] /= scale[1]

			skew[1] = dotProduct(scaleMatrix[0], scaleMatrix[2])

			scaleMatrix[2] = addScaledVector(
				scaleMatrix[2],
				scaleMatrix[0],
				-skew[1]
			)

			skew[2] = dotProduct(scaleMatrix[1], scaleMatrix[2])

			scaleMatrix[2] = addScaledVector(
				scaleMatrix[2],
				scaleMatrix[1],
				-skew[2]
			)

			scale[2] = vectorLength(scaleMatrix[2])

			scaleMatrix[2] = normalizeVector(scale[2], scaleMatrix[2])

			skew[1] /= scale[2]
			skew[2] /= scale[2]

			// Rotation; flip the axes when the basis is left-handed
			val pdum3 = doubleArrayOf(
				scaleMatrix[1][1] * scaleMatrix[2][2] - scaleMatrix[1][2] * scaleMatrix[2][1],
				scaleMatrix[1][2] * scaleMatrix[2][0] - scaleMatrix[1][0] * scaleMatrix[2][2],
				scaleMatrix[1][0] * scaleMatrix[2][1] - scaleMatrix[1][1] * scaleMatrix[2][0]
			)

			// A negative triple product means the axes are mirrored, so every scale and every row
			// is negated to keep the rotation extraction consistent.
			if (dotProduct(scaleMatrix[0], pdum3) < 0) {
				for (i in 0..2) {
					scale[i] *= -1.0
					scaleMatrix[i][0] *= -1.0
					scaleMatrix[i][1] *= -1.0
					scaleMatrix[i][2] *= -1.0
				}
			}

			// -57.29577951308232 is −180/π, so each atan2 angle becomes degrees with its sign
			// flipped. Rounding ×1000 then ×0.001 keeps three decimals: π/4 gives −45.0.
			rotation[0] = Math.round(-57.29577951308232 * atan2(scaleMatrix[2][1], scaleMatrix[2][2]) * 1000.0) * 0.001
			rotation[1] = Math.round(-57.29577951308232 * atan2(
				-scaleMatrix[2][0], sqrt(
					scaleMatrix[2][1] * scaleMatrix[2][1] + scaleMatrix[2][2]
						* scaleMatrix[2][2]
				)
			) * 1000.0) * 0.001
			rotation[2] = Math.round(-57.29577951308232 * atan2(scaleMatrix[1][0], scaleMatrix[0][0]) * 1000.0) * 0.001
		}

		/**
		 * Expands a 16-entry determinant using cached pairwise products, accumulating them into
		 * sum through contextmenu.l.a. The input is only read.
		 */
		@JvmStatic
		fun determinant4x4(matrix: DoubleArray): Double {
			val m00 = matrix[0]
			val m01 = matrix[1]
			val m02 = matrix[2]
			val m03 = matrix[3]
			val m10 = matrix[4]
			val m11 = matrix[5]
			val m12 = matrix[6]
			val m13 = matrix[7]
			val m20 = matrix[8]
			val m21 = matrix[9]
			val m22 = matrix[10]
			val m23 = matrix[11]
			val m30 = matrix[12]
			val m31 = matrix[13]
			val m32 = matrix[14]
			val m33 = matrix[15]
			val m03m12 = m03 * m12
			val m02m13 = m02 * m13
			val m03m11 = m03 * m11
			val m01m13 = m01 * m13
			var sum = androidx.compose.foundation.contextmenu.l.a(m01m13, m22, m30,
				m03m12 * m21 * m30 - m02m13 * m21 * m30 - m03m11 * m22 * m30)
			val m02m11 = m02 * m11
			sum = androidx.compose.foundation.contextmenu.l.a(m02m11, m23, m30, sum)
			val m01m12 = m01 * m12
			sum = androidx.compose.foundation.contextmenu.l.a(m02m13, m20, m31,
				sum - m01m12 * m23 * m30 - m03m12 * m20 * m31)
			val m03m10 = m03 * m10
			sum = androidx.compose.foundation.contextmenu.l.a(m03m10, m22, m31, sum)
			val m00m13 = m13 * m00
			val m02m10 = m02 * m10
			val m00m12 = m12 * m00
			sum = androidx.compose.foundation.contextmenu.l.a(m00m13, m21, m32,
				androidx.compose.foundation.contextmenu.l.a(m03m11, m20, m32,
					androidx.compose.foundation.contextmenu.l.a(m00m12, m23, m31,
						sum - m00m13 * m22 * m31 - m02m10 * m23 * m31))
					- m01m13 * m20 * m32 - m03m10 * m21 * m32)
			val m01m10 = m01 * m10
			sum = androidx.compose.foundation.contextmenu.l.a(m01m10, m23, m32, sum)
			val m00m11 = m00 * m11
			return androidx.compose.foundation.contextmenu.l.a(m00m11, m22, m33,
				androidx.compose.foundation.contextmenu.l.a(m02m10, m21, m33,
					androidx.compose.foundation.contextmenu.l.a(m01m12, m20, m33,
						sum - m00m11 * m23 * m32 - m02m11 * m20 * m33))
					- m00m12 * m21 * m33 - m01m10 * m22 * m33)
		}

		// Karatsuba-style squaring: low half, high half, then the middle term
		@JvmStatic
		fun squareWideInts(a: IntArray, output: IntArray) {
			// a must have at least 12 words and output at least 24. Words 12–23 receive the square
			// of a[6..11] before the combining step at the end.
			expo.modules.kotlin.records.formatters.a.a0(a, output)

			val x0 = a[6].toLong() and 0xffffffffL
			var j = 5
			var i = 12
			var carry = 0

			// Squares of the upper words, shifted right by one bit
			while (true) {
				val next = j - 1
				val word = a[j + 6].toLong() and 0xffffffffL
				val square = word * word
				// Each square's lowest bit moves, via carry, into the top bit of the word below,
				// so a[7]² to a[11]² form one continuous number halved across output[14..23].
				output[i + 11] = (square ushr 33).toInt() or (carry shl 31)
				output[i + 10] = (square ushr 1).toInt()
				carry = square.toInt()
				if (next <= 0) {
					break
				}
				i -= 2
				j = next
			}

			// a[6]² is kept whole. Its low word goes straight into output[12], and bit 32 is
			// restored separately in output[13].
			val lowSquare = x0 * x0
			output[12] = lowSquare.toInt()
			val x1 = a[7].toLong() and 0xffffffffL
			val zz14 = output[14].toLong() and 0xffffffffL
			val col13 = x1 * x0 + (((carry shl 31).toLong() and 0xffffffffL) or (lowSquare ushr 33))
			val w13 = col13.toInt()
			// From here on, each word is stored as its column sum shifted left one bit, with the
			// previous column's top bit or'ed in. This doubles the halved squares plus the cross
			// products, so the result equals the squares plus twice the cross terms.
			output[13] = (w13 shl 1) or ((lowSquare ushr 32).toInt() and 1)
			val x2 = a[8].toLong() and 0xffffffffL
			val zz15 = output[15].toLong() and 0xffffffffL
			val zz16 = output[16].toLong() and 0xffffffffL
			val col14 = x2 * x0 + (zz14 + (col13 ushr 32))
			val w14 = col14.toInt()
			output[14] = (w14 shl 1) or (w13 ushr 31)
			val col15a = com.appsflyer.internal.SingleEntryMaps.e(x2, x1, col14 ushr 32, zz15)
			val col16a = zz16 + (col15a ushr 32)
			val x3 = a[9].toLong() and 0xffffffffL
			val col17a = (output[17].toLong() and 0xffffffffL) + (col16a ushr 32)
			val zz18 = output[18]
			val col15b = x3 * x0 + (col15a and 0xffffffffL)
			val w15 = col15b.toInt()
			output[15] = (w14 ushr 31) or (w15 shl 1)
			val col16b = com.appsflyer.internal.SingleEntryMaps.e(x3, x1, col15b ushr 32, col16a and 0xffffffffL)
			val col17b = com.appsflyer.internal.SingleEntryMaps.e(x3, x2, col16b ushr 32, col17a and 0xffffffffL)
			val col18a = (zz18.toLong() and 0xffffffffL) + (col17a ushr 32) + (col17b ushr 32)
			val x4 = a[10].toLong() and 0xffffffffL
			val col19a = (output[19].toLong() and 0xffffffffL) + (col18a ushr 32)
			val col20a = (output[20].toLong() and 0xffffffffL) + (col19a ushr 32)
			val col16c = x4 * x0 + (col16b and 0xffffffffL)
			val w16 = col16c.toInt()
			output[16] = (w16 shl 1) or (w15 ushr 31)
			val col17c = com.appsflyer.internal.SingleEntryMaps.e(x4, x1, col16c ushr 32, col17b and 0xffffffffL)
			val col18b = com.appsflyer.internal.SingleEntryMaps.e(x4, x2, col17c ushr 32, col18a and 0xffffffffL)
			val col19b = com.appsflyer.internal.SingleEntryMaps.e(x4, x3, col18b ushr 32, col19a and 0xffffffffL)
			val col20b = col20a + (col19b ushr 32)
			val x5 = a[11].toLong() and 0xffffffffL
			val col21a = (output[21].toLong() and 0xffffffffL) + (col20b ushr 32)
			val col22a = (output[22].toLong() and 0xffffffffL) + (col21a ushr 32)
			val col17d = x5 * x0 + (col17c and 0xffffffffL)
			val w17 = col17d.toInt()
			output[17] = (w16 ushr 31) or (w17 shl 1)
			val col18c = com.appsflyer.internal.SingleEntryMaps.e(x5, x1, col17d ushr 32, col18b and 0xffffffffL)
			val col19c = com.appsflyer.internal.SingleEntryMaps.e(x5, x2, col18c ushr 32, col19b and 0xffffffffL)
			val col20c = com.appsflyer.internal.SingleEntryMaps.e(x5, x3, col19c ushr 32, col20b and 0xffffffffL)
			val col21b = com.appsflyer.internal.SingleEntryMaps.e(x5, x4, col20c ushr 32, col21a and 0xffffffffL)
			val col22b = col22a + (col21b ushr 32)
			val w18 = col18c.toInt()
			output[18] = (w17 ushr 31) or (w18 shl 1)
			val w19 = col19c.toInt()
			output[19] = (w18 ushr 31) or (w19 shl 1)
			val w20 = col20c.toInt()
			output[20] = (w19 ushr 31) or (w20 shl 1)
			val w21 = col21b.toInt()
			output[21] = (w20 ushr 31) or (w21 shl 1)
			val w22 = col22b.toInt()
			output[22] = (w21 ushr 31) or (w22 shl 1)
			// The last word also absorbs the final carry before being doubled, so output[23] must
			// hold its earlier value when this line runs.
			output[23] = ((output[23] + (col22b ushr 32).toInt()) shl 1) or (w22 ushr 31)

			// The remaining steps combine the lower and upper halves already held in output with
			// the square of the difference computed below. The carries from h are summed and
			// passed to the final call.
			val lowCarry = expo.modules.kotlin.records.formatters.a.i(output, output)
			val sumCarry = expo.modules.kotlin.records.formatters.a.h(18, 12,
				expo.modules.kotlin.records.formatters.a.h(0, 6, 0, output, output) + lowCarry,
				output, output) + lowCarry
			val difference = IntArray(6)
			expo.modules.kotlin.records.formatters.a.y(a, a, difference)
			val differenceSquare = IntArray(12)
			expo.modules.kotlin.records.formatters.a.a0(difference, differenceSquare)
			androidx.compose.foundation.draganddrop.a.h(24,
				androidx.compose.foundation.draganddrop.a.s0(12, 6, differenceSquare, output) + sumCarry, 18, output)
		}

		/**
		 * a and b must each have at least 12 words and dst at least 24. The six upper words of b
		 * are masked once and reused for every row.
		 */
		@JvmStatic
		fun multiplyWideInts(a: IntArray, b: IntArray, dst: IntArray) {
			expo.modules.kotlin.records.formatters.a.U(a, b, dst)

			val bb = b[6].toLong() and 0x0FFFFFFFFL
			val cc = b[7].toLong() and 0x0FFFFFFFFL
			val dd = b[8].toLong() and 0x0FFFFFFFFL
			val ee = b[9].toLong() and 0x0FFFFFFFFL
			val ff = b[10].toLong() and 0x0FFFFFFFFL
			val gg = b[11].toLong() and 0x0FFFFFFFFL

			// Compute the product of the upper halves
			val x0 = a[6].toLong() and 0x0FFFFFFFFL
			// Masking with 0x0FFFFFFFFL treats each int as unsigned. A 32×32 product plus two
			// 32-bit addends stays below 2^64, so accum cannot overflow.
			var accum = x0 * bb
			dst[12] = accum.toInt()

			accum = x0 * cc + (accum ushr 32)
			dst[13] = accum.toInt()

			accum = x0 * dd + (accum ushr 32)
			dst[14] = accum.toInt()

			accum = x0 * ee + (accum ushr 32)
			dst[15] = accum.toInt()

			accum = x0 * ff + (accum ushr 32)
			dst[16] = accum.toInt()

			accum = x0 * gg + (accum ushr 32)
			dst[17] = accum.toInt()
			dst[18] = (accum ushr 32).toInt()

			var idx = 12

			// Row i adds a[6+i]·b[6..11] into dst[12+i..18+i], shifting one word each row, so the
			// five rows fill the upper product through dst[23].
			for (i in 1 until 6) {
				val xi = a[6 + i].toLong() and 0x0FFFFFFFFL
				accum = xi * bb + (dst[1 + idx].toLong() and 0x0FFFFFFFFL)
				dst[1 + idx] = accum.toInt()

				accum = xi * cc + (dst[2 + idx].toLong() and 0x0FFFFFFFFL) + (accum ushr 32)
				dst[2 + idx] = accum.toInt()

				accum = xi * dd + (dst[3 + idx].toLong() and 0x0FFFFFFFFL) + (accum ushr 32)
				dst[3 + idx] = accum.toInt()

				accum = xi * ee + (dst[4 + idx].toLong() and 0x0FFFFFFFFL) + (accum ushr 32)
				dst[4 + idx] = accum.toInt()

				accum = xi * ff + (dst[5 + idx].toLong() and 0x0FFFFFFFFL) + (accum ushr 32)
				dst[5 + idx] = accum.toInt()

				accum = xi * gg + (dst[6 + idx].toLong() and 0x0FFFFFFFFL) + (accum ushr 32)
				dst[6 + idx] = accum.toInt()

				// The row's final carry is stored rather than added, because the word above has
				// not been written by any earlier row.
				dst[7 + idx] = (accum ushr 32).toInt()
				idx += 1
			}

			val lowCarry = expo.modules.kotlin.records.formatters.a.i(dst, dst)
			val sumCarry = expo.modules.kotlin.records.formatters.a.h(18, 12,
				expo.modules.kotlin.records.formatters.a.h(0, 6, 0, dst, dst) + lowCarry,
				dst, dst) + lowCarry
			val differenceA = IntArray(6)
			val differenceB = IntArray(6)
			// negate is true when the two y calls return different values, and it selects f
			// instead of s0 when the difference product is folded into dst.
			val negate = expo.modules.kotlin.records.formatters.a.y(a, a, differenceA) !=
				expo.modules.kotlin.records.formatters.a.y(b, b, differenceB)
			val product = IntArray(12)
			expo.modules.kotlin.records.formatters.a.U(differenceA, differenceB, product)

			androidx.compose.foundation.draganddrop.a.h(24,
				sumCarry + if (negate) {
					androidx.compose.foundation.draganddrop.a.f(12, 6, product, dst)
				} else {
					androidx.compose.foundation.draganddrop.a.s0(12, 6, product, dst)
				}, 18, dst)
		}

		/**
		 * Returns the resolved data only when its type is 0x10 (TypedValue.TYPE_INT_DEC). A null
		 * lookup or any other type gives fallbackInt.
		 */
		@JvmStatic
		fun getThemeInt(context: Context, attr: Int, fallbackInt: Int): Int {
			return org.chromium.support_lib_boundary.util.b.I(context, attr)?.let {
				if (it.type == 0x10) {
					it.data
				} else {
					fallbackInt
				}
			} ?: (fallbackInt)
		}

		@JvmStatic
		fun resolveMotionEasing(context: Context, easingResource: Int, fallbackInterpolator: TimeInterpolator): TimeInterpolator {
			val outValue = TypedValue()

			val didResolve = context
				.getTheme()
				.resolveAttribute(easingResource, outValue, true)

			// An attribute that the theme does not define falls back silently. Only a defined
			// value of the wrong form throws.
			if (!didResolve) {
				return (fallbackInterpolator)
			}

			// 3 is TypedValue.TYPE_STRING, so both the function strings and interpolator
			// references must resolve to a string value.
			if (outValue.type != 3) {
				throw IllegalArgumentException(
					"Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
			}

			val easingValue = outValue.string.toString()

			// A string that is neither call form is loaded as an interpolator resource through its
			// resourceId.
			if (!isCallExpression(easingValue, "cubic-bezier") && !isCallExpression(easingValue, "path")) {
				return (AnimationUtils.loadInterpolator(context, outValue.resourceId))
			}

			return when {
				// For example, "cubic-bezier(0.4,0,0.2,1)" is cut to "0.4,0,0.2,1", split into
				// four parts, range-checked, and becomes PathInterpolator(0.4, 0, 0.2, 1).
				isCallExpression(easingValue, "cubic-bezier") -> {
					easingValue
						.substring(
							"cubic-bezier(".length,
							easingValue.length - 1
						).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
						.also {
							// Trailing empty parts are dropped before this count, so a trailing
							// comma alone does not add a fifth part.
							if (it.size != 4) {
								throw IllegalArgumentException(
									"Motion easing theme attribute must have 4 control points if using bezier curve format;" +
										" instead got: ${it.size}"
								)
							}
						}.let { parts ->
							PathInterpolator(
								parseControlPoint(parts, 0),
								parseControlPoint(parts, 1),
								parseControlPoint(parts, 2),
								parseControlPoint(parts, 3)
							)
						}
				}

				isCallExpression(easingValue, "path") -> {
					// Parse failures from G are rethrown as a RuntimeException that names
					// pathString and keeps the original cause.
					val pathString = r.e(1, 5, easingValue)
					val path = Path()
					val nodes = com.th3rdwave.safeareacontext.f.m(pathString)

					try {
						com.th3rdwave.safeareacontext.f.G(nodes, path)
					} catch (err: RuntimeException) {
						throw RuntimeException("Error in parsing $pathString", err)
					}

					PathInterpolator(path)
				}

				else -> {
					throw IllegalArgumentException(
						"Invalid motion easing type: $easingValue")
				}
			}
		}

		/**
		 * Writes x, y and z into indices 12–14 and leaves every other entry, including index 15,
		 * unchanged.
		 */
		@JvmStatic
		fun setTranslation(m: DoubleArray, x: Double, y: Double, z: Double) {
			m[12] = x
			m[13] = y
			m[14] = z
		}

		/**
		 * Both matrices are read as column-major, so out column k is a times b's column k. All of
		 * a, and each of b's columns, are read before that column of out is written, so out may be
		 * the same array as a or b.
		 */
		@JvmStatic
		fun multiplyMatrices4x4(out: DoubleArray, a: DoubleArray, b: DoubleArray) {
			val a0 = a[0]
			val a1 = a[1]
			val a2 = a[2]
			val a3 = a[3]
			val a4 = a[4]
			val a5 = a[5]
			val a6 = a[6]
			val a7 = a[7]
			val a8 = a[8]
			val a9 = a[9]
			val a10 = a[10]
			val a11 = a[11]
			val a12 = a[12]
			val a13 = a[13]
			val a14 = a[14]
			val a15 = a[15]

			val b0 = b[0]
			val b1 = b[1]
			val b2 = b[2]
			val b3 = b[3]
			out[0] = a0 * b0 + a4 * b1 + a8 * b2 + a12 * b3
			out[1] = a1 * b0 + a5 * b1 + a9 * b2 + a13 * b3
			out[2] = a2 * b0 + a6 * b1 + a10 * b2 + a14 * b3
			out[3] = a3 * b0 + a7 * b1 + a11 * b2 + a15 * b3

			val b4 = b[4]
			val b5 = b[5]
			val b6 = b[6]
			val b7 = b[7]
			out[4] = a0 * b4 + a4 * b5 + a8 * b6 + a12 * b7
			out[5] = a1 * b4 + a5 * b5 + a9 * b6 + a13 * b7
			out[6] = a2 * b4 + a6 * b5 + a10 * b6 + a14 * b7
			out[7] = a3 * b4 + a7 * b5 + a11 * b6 + a15 * b7

			val b8 = b[8]
			val b9 = b[9]
			val b10 = b[10]
			val b11 = b[11]
			out[8] = a0 * b8 + a4 * b9 + a8 * b10 + a12 * b11
			out[9] = a1 * b8 + a5 * b9 + a9 * b10 + a13 * b11
			out[10] = a2 * b8 + a6 * b9 + a10 * b10 + a14 * b11
			out[11] = a3 * b8 + a7 * b9 + a11 * b10 + a15 * b11

			val b12 = b[12]
			val b13 = b[13]
			val b14 = b[14]
			val b15 = b[15]
			out[12] = a0 * b12 + a4 * b13 + a8 * b14 + a12 * b15
			out[13] = a1 * b12 + a5 * b13 + a9 * b14 + a13 * b15
			out[14] = a2 * b12 + a6 * b13 + a10 * b14 + a14 * b15
			out[15] = a3 * b12 + a7 * b13 + a11 * b14 + a15 * b15
		}

		/**
		 * Builds a closed Path: a moveTo at the first two values of the first cubic, then one
		 * cubicTo for each cubic. An empty list gives a path that is only rewound and closed.
		 */
		@JvmStatic
		fun androidx.graphics.shapes.q.toPath(): Path {
			val path = Path()
			val cubics = this.c

			path.rewind()

			var first = true
			for (i in 0 until cubics.size) {
				val cubic = cubics[i]
				// The move happens only once, so each later cubic continues from the previous end
				// point.
				if (first) {
					path.moveTo(cubic.a[0], cubic.a[1])
					first = false
				}
				path.cubicTo(cubic.a[2], cubic.a[3], cubic.a[4], cubic.a[5], cubic.a(), cubic.b())
			}

			path.close()
			return path
		}

		/**
		 * Returns null when the monitor from com.datadog.android.rum.a.a is not a
		 * rum.internal.monitor.a.
		 */
		@JvmStatic
		fun getAdvancedRumMonitor(sdkCore: com.datadog.android.api.c): com.datadog.android.rum.internal.monitor.a? {
			val monitor = com.datadog.android.rum.a.a(sdkCore)

			return monitor as? com.datadog.android.rum.internal.monitor.a
		}

		@JvmStatic
		fun createResourceRecord(
			request: com.datadog.android.api.instrumentation.network.a,
			rumResourceInstrumentationAttributesEnabled: Boolean
		): com.datadog.android.rum.resource.a {
			val requestWithResourceId = request as? com.datadog.android.okhttp.internal.b

			// An ID read from the request wins. Without one, a random UUID is made only when
			// attribute instrumentation is enabled, and otherwise the ID stays null.
			val resourceId = requestWithResourceId?.let {
				requestWithResourceId
					.a.d(UUID::class.java)
			} ?: if (rumResourceInstrumentationAttributesEnabled) {
				UUID.randomUUID()
			} else {
				null
			}

			// This cast is unconditional, so a request of any other type throws ClassCastException
			// here, even though the earlier lookup tolerated it.
			val okRequest = (request as com.datadog.android.okhttp.internal.b).a
			val method = okRequest.b
			val body = okRequest.d
			val url = okRequest.a_6.i

			// An IOException from the body's a() and a missing body both count as 0 bytes.
			val byteCount: Long = body?.let {
				try {
					body.a()
				} catch (_: IOException) {
					null
				}
			} ?: 0L

			val contentType: String? = body?.b()?.a

			// For example, a request with no content type and 0 bytes gives "GET•u". Any other
			// case appends bytes and type, such as "POST•u•12•t", and a null type appears as the
			// text "null".
			val resourceKey = if ((contentType == null) && (byteCount == 0L)) {
				"$method\u2022$url"
			} else {
				"$method\u2022$url\u2022$byteCount\u2022$contentType"
			}

			val rumRecord = com.datadog.android.rum.resource.a(resourceKey, resourceId?.toString())

			return rumRecord
		}

		/**
		 * 0 is GL_NO_ERROR. Any other value is logged, then the remaining queued errors are
		 * drained and logged one by one.
		 */
		@JvmStatic
		fun checkGlError() {
			var error = GLES20.glGetError()

			if (error != 0) {
				while (true) {
					com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.e("Video360.Utils",
						"glError " + GLU.gluErrorString(error))
					val nextError = GLES20.glGetError()
					if (nextError == 0) {
						break
					}
					error = nextError
				}

				// The exception names only the last queued error. For example, two queued errors
				// give two log lines and an exception for the second.
				val exception = RuntimeException("glError ${GLU.gluErrorString(error)}")
				com.quatador.mobile.ads.sponsoredmoments.utils.SMLog.e("Video360.Utils", "Exception: ", exception)
				throw exception
			}
		}

		/**
		 * Loops over payloads until seiBuffer.a() is 1 or less. Each payload's type and size are
		 * read first, then the message is either handled or skipped.
		 */
		@JvmStatic
		fun consumeSeiMessages(
			presentationTimeUs: Long,
			seiBuffer: com.google.android.exoplayer2.util.p,
			outputs: Array<com.google.android.exoplayer2.extractor.t>
		) {
			while (true) {
				if (seiBuffer.a() <= 1) {
					return
				}

				var payloadType = 0
				// Each byte equal to 255 adds 255 and continues, so the bytes 255, 10 give a value
				// of 265. If a() hits 0 partway, the value becomes -1.
				do {
					if (seiBuffer.a() == 0) {
						payloadType = -1
						break
					}
					val typeByte = seiBuffer.u()
					payloadType += typeByte
				} while (typeByte == 255)

				var payloadSize = 0
				do {
					if (seiBuffer.a() == 0) {
						payloadSize = -1
						break
					}
					val sizeByte = seiBuffer.u()
					payloadSize += sizeByte
				} while (sizeByte == 255)

				// Computed before any payload bytes are read, so after consumeCcData the buffer
				// still jumps to the end of this payload.
				var nextPayloadPosition = seiBuffer.b + payloadSize

				// A size of -1, or one larger than a(), sends the loop to the else branch.
				if (payloadSize != -1 && payloadSize <= seiBuffer.a()) {
					if (payloadType == 4 && payloadSize >= 8) {
						val countryCode = seiBuffer.u()
						val providerCode = seiBuffer.z()
						val userIdentifier = if (providerCode == 49) seiBuffer.g() else 0
						val userDataTypeCode = seiBuffer.u()
						if (providerCode == 47) {
							seiBuffer.G(1)
						}
						// All three of countryCode, providerCode and userDataTypeCode must match
						// the values shown. Provider 49 additionally requires userIdentifier to
						// equal the constant below.
						var isCaption = countryCode == 181 &&
							(providerCode == 49 || providerCode == 47) &&
							userDataTypeCode == 3
						if (providerCode == 49) {
							isCaption = isCaption and (userIdentifier == 1195456820)
						}
						if (isCaption) {
							consumeCcData(presentationTimeUs, seiBuffer, outputs)
						}
					}
				} else {
					com.google.android.exoplayer2.util.a.L("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
					// Setting the next position to seiBuffer.c discards the rest of the unit, so
					// the next a() check ends the loop.
					nextPayloadPosition = seiBuffer.c
				}

				seiBuffer.F(nextPayloadPosition)
			}
		}

		/**
		 * Reads one header byte. Only when bit 0x40 is set are any bytes written to the outputs.
		 */
		@JvmStatic
		fun consumeCcData(
			presentationTimeUs: Long,
			ccDataBuffer: com.google.android.exoplayer2.util.p,
			outputs: Array<com.google.android.exoplayer2.extractor.t>
		) {
			val firstByte = ccDataBuffer.u()
			if ((firstByte and 0x40) != 0) {
				ccDataBuffer.G(1)
				// The low five bits count three-byte entries. For example, a header byte of 0x45
				// gives 5 × 3 = 15 bytes.
				val sampleLength = (firstByte and 0x1f) * 3
				val sampleStartPosition = ccDataBuffer.b
				for (output in outputs) {
					ccDataBuffer.F(sampleStartPosition)
					output.b(sampleLength, ccDataBuffer)
					// -9223372036854775807 marks an unset time
					if (presentationTimeUs != -9223372036854775807L) {
						output.e(presentationTimeUs, 1, sampleLength, 0, null)
					}
				}
			}
		}

		/**
		 * Returns the check's description only when check.a rejects the descriptor, and null when
		 * it accepts it.
		 */
		@JvmStatic
		fun checkDescription(
			check: kotlin.reflect.jvm.internal.impl.util.e,
			functionDescriptor: kotlin.reflect.jvm.internal.impl.load.java.descriptors.f
		): String? {
			if (!check.a(functionDescriptor)) {
				return check.getDescription()
			}

			return null
		}

		/**
		 * Uses the real parent first. Only a view with no parent falls back to the
		 * view_tree_disjoint_parent tag, and a tag that is not a ViewParent gives null.
		 */
		@JvmStatic
		fun findViewTreeParent(view: View): ViewParent? =
			view.parent ?: view.getTag(androidx.core.viewtree.a.view_tree_disjoint_parent) as? ViewParent
	}

	abstract fun isAvailable(clazz: Class<*>): Boolean

	abstract fun describe(): String

	abstract fun findConstructor(clazz: Class<*>): Constructor<*>?

	abstract fun getPropertyNames(clazz: Class<*>): Array<String?>

	abstract fun findMethod(clazz: Class<*>, field: Field): Method?
}
