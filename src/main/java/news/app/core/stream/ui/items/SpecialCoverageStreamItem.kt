package news.app.core.stream.ui.items

import com.yahoo.doubleplay.stream.presentation.model.Topic

/** The stream's special coverage card: the topic that it covers. */
class SpecialCoverageStreamItem(val topic: Topic?)
