<html><head><meta charset="utf-8"><title>The fair app</title></head>
<body><h1>The fair app</h1><p>Exhibitors, hall maps, seminars and your own schedule for the Plastics and Rubber Fair 2030.</p></body></html>
