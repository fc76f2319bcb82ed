package com.quatador.mobile.ads.yahooaxidmanager
